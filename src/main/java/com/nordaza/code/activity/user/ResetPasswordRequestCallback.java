/*
 * Handles the reset reply. A 200 reply whose parsed code passes CheckCode reports 1106 with true
 * and closes the screen; a failed check or a non-200 status shows a message and keeps the screen
 * open.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.model.entity.UpdatePwd;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class ResetPasswordRequestCallback extends NetRequest.NetRequestCallback {
    final ForgetResetPasswordActivity activity;

    ResetPasswordRequestCallback(ForgetResetPasswordActivity forgetresetpasswordactivity) {
        activity = forgetresetpasswordactivity;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String response, boolean flag) {
        if (statusCode == 200) {
            UpdatePwd updatepwd = ModelParser.parseModel(response, UpdatePwd.class);
            if (updatepwd.CheckCode()) {
                // The true flag here, against false from the cancel listener, separates a
                // completed reset from a cancelled one under the same code 1106.
                activity.setResultBack(1106, true);
                activity.finish();
            } else {
                activity.showMessage("修改失败");
            }
        } else {
            activity.showMessage("服务器繁忙,请稍候再试");
        }
    }
}
