/*
 * Handles the server's reply to the forgot-password identity check. A 200 reply is parsed, and its
 * code decides between opening the reset screen and showing a message; any other status shows a
 * busy message.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;

import com.nordaza.code.model.entity.UpdatePwd;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class ForgetPasswordCheckCallback extends NetRequest.NetRequestCallback {
    final ForgetPasswordActivity activity;
    final String username;

    ForgetPasswordCheckCallback(ForgetPasswordActivity forgetpasswordactivity, String name) {
        activity = forgetpasswordactivity;
        username = name;
    }

    @Override
    public void requestSuccess(Exception exception, int statusCode, String response, boolean flag) {
        if (statusCode == 200) {
            UpdatePwd updatepwd = ModelParser.parseModel(response, UpdatePwd.class);
            String msg = updatepwd.msg;
            // Code 1015 passes the checked username on to the reset screen. Request code 1106 is
            // the same value the reset screen reports back through setResultBack.
            if (updatepwd.code == 1015) {
                final Intent intent = new Intent(activity, ForgetResetPasswordActivity.class);
                intent.putExtra("username", username);
                activity.startActivityForResult(intent, 1106);
            } else
            if (updatepwd.code == 10002) {
                activity.showMessage("用户名不存在呀");
            } else
            if (updatepwd.code == 1016) {
                activity.showMessage("请检查用户名、姓名、手机号哦");
            } else {
                // Any code not matched above, say 5, shows the server's own msg text.
                activity.showMessage(msg);
            }
        } else {
            activity.showMessage("服务器繁忙,请稍候再试");
        }
    }
}
