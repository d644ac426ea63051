/*
 * Runnable that logs in with the user id and name read from a platform's stored record, so the
 * call can be posted to run later.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.PlatformDb;

class ThirdPartyLoginRunnable implements Runnable {
    final LoginActivity activity;
    final PlatformDb platformDb;

    ThirdPartyLoginRunnable(LoginActivity loginactivity, PlatformDb platformdb) {
        activity = loginactivity;
        platformDb = platformdb;
    }

    @Override
    public void run() {
        activity.loginWithOtherAccount(platformDb.getUserId(), platformDb.getUserName());
    }
}
