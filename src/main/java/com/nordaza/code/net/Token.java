/*
 * Holds process-wide app and user state in a lazily built singleton. The version code, first-load
 * flag, saved login token and user model are read once, when the instance is created.
 * getPubRequestInfo refills a shared static map with version and appType on each call, and
 * getWebPubInfo appends the same two values as a query string. quitLogin clears the stored token
 * and saves a fresh user model. Umeng keys live in an array whose index 3 holds a device token.
 */
package com.nordaza.code.net;

import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.util.AndroidUtils;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 存储公用信息
 */
public class Token extends BaseEntity {
    static private Token token = null;

    public static final String SERVER_URL = "";

    /**
     * Requires the library's appContext to be set before the first getInstance call.
     */
    private Token() {
        version = AndroidUtils.getAppVersionCode(KutingshuoLibrary.getInstance().appContext);
        isFirstLoad = PreferencesUtil.getPreferences("IS_FIRST_LOAD", true);
        userToken = PreferencesUtil.getPreferences("USER_TOKEN_LOGIN", "");
        userMsgModel = new UserMsgModel(true);
    }

    static public synchronized Token getInstance() {
        if (token == null) {
            token = new Token();
        }
        return token;
    }

    public void saveToken() {
    }

    public void readToken() {
    }

    //==========================================================================================================================
    /**
     * 每次请求都有的请求公参
     */
    public static Map<String, String> pubRequestInfo = new HashMap<String, String>();

    public Map<String, String> getPubRequestInfo() {
        // Clearing first means the map is rebuilt on every call. All callers get the same static
        // map, so a later call changes maps earlier callers still hold.
        pubRequestInfo.clear();
        if (CheckUtil.isEmpty(pubRequestInfo)) {
            pubRequestInfo.put("version", version);
            pubRequestInfo.put("appType", appType);

        }
        return pubRequestInfo;
    }

    public String getWebPubInfo(String url) {
        if (CheckUtil.isEmpty(token)) {
            // A "?" is always appended, so the url passed in must not already carry a query
            // string.
            url = url + "?version=" + version + "&appType=" + appType;
        } else {
            url = url + "?version=" + version + "&appType=" + appType;
        }
        return url;
    }

    /**
     * 友盟第三方key信息
     */
    public String[] umengKeyMsg = {"", "", "", "", "", ""};

    public void putUmengKeyValue(String[] res) {
        // The caller's array is kept as is, so later writes through putUmengDeToken show up in it
        // too.
        umengKeyMsg = res;
    }

    public void putUmengDeToken(String deToken) {
        // Index 3 is the device token slot. An array shorter than four passed to putUmengKeyValue
        // makes this throw.
        umengKeyMsg[3] = deToken;
    }

    public String getUmengDeToken() {
        return CheckUtil.isEmpty(umengKeyMsg[3]) ? "" : umengKeyMsg[3];
    }
    //==========================================================================================================================

    /**
     * 信息
     */
    public String version = "";// 版本
    public String appType = "Android";// 用户类型
    public boolean isFirstLoad = false;//是否为第一次登陆
    public UserMsgModel userMsgModel = null;
    public String userToken = "";

    /**
     * 是否登录
     */
    public boolean isUserLogin() {
        // Login state depends only on the user model's id, not on userToken.
        return !CheckUtil.isEmpty(userMsgModel.id);
    }

    /**
     * 退出登录
     */
    public boolean quitLogin() {
        // The token is cleared in memory and in preferences first. Then a fresh user model
        // replaces the old one and is saved. It always returns true.
        userToken = "";
        PreferencesUtil.putPreferences("USER_TOKEN_LOGIN", userToken);
        userMsgModel = new UserMsgModel();
        userMsgModel.putUserMsg();
        return true;
    }
}
