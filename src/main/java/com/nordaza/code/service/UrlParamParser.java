package com.nordaza.code.service;

import android.app.Activity;
import android.content.Intent;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;

import java.util.HashMap;

public class UrlParamParser {
    public HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Set true once the map holds any pair, and never set back to false by parseUrl.
     */
    public boolean parsed = false;

    public void parseUrl(String paramsString) {
        String[] par = {""};
        int indexU = 0;
        if (paramsString.indexOf("pay/callback") >= 0) {
            // Pairs start right after the first "pay/callback?". A link holding "pay/callback"
            // without "?" gets -1 plus 13, so the pairs start at index 12.
            indexU = paramsString.indexOf("pay/callback?") + new String("pay/callback?").length();
            par = paramsString.substring(indexU, paramsString.length()).split("&");
            for (int i = 0; i < par.length; i++) {
                String i_str = par[i];
                // No split limit here, so "a=b=c" gives three parts and is dropped. The other two
                // forms keep it as key "a" with value "b=c".
                String[] tmp = i_str.split("=");
                if (tmp.length == 2) {
                    System.out.println(tmp[0] + "  " + tmp[1]);
                    params.put(tmp[0], tmp[1]);
                    Log.d("tg", "====shareDataMsg= productId=>2" + tmp[0] + tmp[1]);
                }
            }
        } else if (paramsString.indexOf("sharekutingshuo://web") >= 0) {
            // Skips the 5 characters of "//web". Text up to the first "&", such as "?x=1", becomes
            // one part that is split on "=".
            indexU = paramsString.indexOf("//web") + 5;
            par = paramsString.substring(indexU, paramsString.length()).split("&");
            for (int i = 0; i < par.length; i++) {
                String i_str = par[i];
                String[] tmp = i_str.split("=", 2);
                if (tmp.length == 2) {
                    System.out.println(tmp[0] + "  " + tmp[1]);
                    params.put(tmp[0], tmp[1]);
                    Log.d("tg", "====shareDataMsg= productId=>2" + tmp[0] + tmp[1]);
                }
            }
        } else {
            String query = "";

            indexU = paramsString.indexOf("data/");
            if (indexU > -1) {
                query = paramsString.substring(indexU + 5, paramsString.length());
            } else {
                // If neither marker appears, indexOf returns -1, so the query starts at index 4 of
                // the whole string.
                indexU = paramsString.indexOf("data?");
                query = paramsString.substring(indexU + 5, paramsString.length());
            }

            par = query.split("&");

            for (int i = 0; i < par.length; i++) {
                String i_str = par[i];
                String[] tmp = i_str.split("=", 2);
                if (tmp.length == 2) {
                    System.out.println(tmp[0] + "  " + tmp[1]);
                    params.put(tmp[0], tmp[1]);
                    Log.d("tg", "====shareDataMsg= productId=>2" + tmp[0] + tmp[1]);
                }
            }
        }
        if (!params.isEmpty()) {
            parsed = true;
        }
    }

    /**
     * Returns "" only when the map is empty. A missing key in a non-empty map returns null.
     */
    public String getParam(String key) {
        String t = "";
        if (!CheckUtil.isEmpty(params)) {
            t = params.get(key);
        }
        return t;
    }

    public boolean handleUrl(Activity baseActivity, String url) {
        parseUrl(url);
        if (parsed) {
            parsed = dispatchUrl(baseActivity);
        }
        return parsed;
    }

    /**
     * The activity must be a BaseActivity, or the cast throws ClassCastException. With no url
     * parameter, it broadcasts action_change_page with 0. It always returns true.
     */
    public boolean dispatchUrl(Activity baseActivity) {
        String url = params.get("url");
        if (!CheckUtil.isEmpty(url)) {
            ((BaseActivity) baseActivity).openUrl(0, false, "", url, "");
        } else {
            final Intent intent = new Intent("action_change_page");
            intent.putExtra("action_change_page", 0);
            baseActivity.sendBroadcast(intent);
        }
        return true;
    }
}
