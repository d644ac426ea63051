/*
 * Handles the password change reply. On HTTP 200, a passing Forgetpwd code check closes the
 * screen; every other outcome shows a tip.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.model.entity.Forgetpwd;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class ChangePassdRequestCallback extends NetRequest.NetRequestCallback {
    private final CurrentChangePassdActivity activity;

    ChangePassdRequestCallback(CurrentChangePassdActivity activity) {
        this.activity = activity;
    }

    public void requestSuccess(Exception e, int statusCode, String response, boolean fromCache)
    {
        if (statusCode == 200)
        {
            Forgetpwd result = ModelParser.parseModel(response, Forgetpwd.class);
            // Every failed code check is reported as a wrong old password, whatever the server's
            // reason.
            if (result.CheckCode())
                activity.finish();
            else
                activity.showTip("原密码错误哦");
        }
        else
        {
            activity.showTip("服务器繁忙,请稍候再试");
        }
    }
}
