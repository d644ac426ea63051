/*
 * Forwards the login reply's status code and body to handleLoginResponse and drops the exception
 * and flag arguments.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.net.NetRequest;

class LoginRequestCallback extends NetRequest.NetRequestCallback {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String response, boolean flag) {
        activity.handleLoginResponse(statusCode, response);
    }
}
