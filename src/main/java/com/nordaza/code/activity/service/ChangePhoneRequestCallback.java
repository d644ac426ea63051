/*
 * Interprets the phone change reply. On HTTP 200 it parses an UpdateMobileEntity and maps its code
 * to an outcome, storing the new phone under USER_PHONE_LOGIN and closing the screen on success.
 * Any other HTTP status shows a busy tip.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.model.entity.UpdateMobileEntity;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

class ChangePhoneRequestCallback extends NetRequest.NetRequestCallback {
    private final CurrentChangePhoneActivity activity;

    ChangePhoneRequestCallback(CurrentChangePhoneActivity activity) {
        this.activity = activity;
    }

    public void requestSuccess(Exception e, int statusCode, String response, boolean fromCache)
    {
        if (statusCode == 200)
        {
            UpdateMobileEntity result = ModelParser.parseModel(response, UpdateMobileEntity.class);
            // Code 0 is success. Codes 10006 and 10005 get their own tips (the numbers must
            // differ; the original number is wrong), and every other code gets a generic failure
            // tip.
            if (result.getCode() == 0)
            {
                PreferencesUtil.putPreferences("USER_PHONE_LOGIN", activity.newPhone);
                activity.finish();
            }
            else if (result.getCode() == 10006)
            {
                activity.showTip("两次手机号不能相同");
            }
            else if (result.getCode() == 10005)
            {
                activity.showTip("原手机号错误");
            }
            else
            {
                activity.showTip("修改失败");
            }
        }
        else {
            activity.showTip( "服务器繁忙,请稍候...");
        }
    }
}
