/*
 * Receives third-party authorization results. A non-empty user map logs in with its id and name.
 * An empty map, or an error whose action is 8, passes the platform to handleAuthorizedPlatform.
 * Cancel is ignored.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nordaza.code.util.CheckUtil;

import java.util.HashMap;

class ThirdPartyLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    ThirdPartyLoginListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashmap) {
        if (CheckUtil.isEmpty(hashmap)) {
            activity.handleAuthorizedPlatform(platform);
        } else {
            // The map must hold non-null "id" and "name" entries, because toString is called on
            // each.
            activity.loginWithOtherAccount(hashmap.get("id").toString(), hashmap.get("name").toString());
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == 8) {
            activity.handleAuthorizedPlatform(platform);
        }
        throwable.printStackTrace();
    }
}
