/*
 * Forwards status and body to handleLoginResponse in the same way as LoginRequestCallback, so
 * replies through either callback are handled identically.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.net.NetRequest;

class LoginRetryRequestCallback extends NetRequest.NetRequestCallback {
    final LoginActivity activity;

    LoginRetryRequestCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String response, boolean flag) {
        activity.handleLoginResponse(statusCode, response);
    }
}
