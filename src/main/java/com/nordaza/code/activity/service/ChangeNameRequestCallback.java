/*
 * Handles the server reply to a nickname change. On HTTP 200 it parses the body as a Forgetpwd
 * result; a passing code check stores the activity's newName and closes the screen, and a failing
 * one shows an error.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.model.entity.Forgetpwd;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

class ChangeNameRequestCallback extends NetRequest.NetRequestCallback {
    private final CurrentChangeNameActivity activity;

    ChangeNameRequestCallback(CurrentChangeNameActivity activity) {
        this.activity = activity;
    }

    public void requestSuccess(Exception e, int statusCode, String response, boolean fromCache)
    {
        if (statusCode == 200) {
            Forgetpwd result = ModelParser.parseModel(response, Forgetpwd.class);
            // The new name is saved locally only after the server confirms, so a failed change
            // leaves the stored nickname untouched.
            if (result.CheckCode()) {
                // 修改成功
                PreferencesUtil.putPreferences("USER_NICKNAME", activity.newName);
                activity.finish();
            } else {
                // 修改错误
                activity.showMessage("修改失败");
            }
        } else {
            activity.showMessage("服务器繁忙,请稍候再试");
        }
    }
}
