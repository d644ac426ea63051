/*
 * Turns share data posted by WebActivity's JsBridge into activity.h5Model on the thread whose
 * looper it was created on. It reads the shareJson and shareObject fields, which the bridge sets
 * before sending.
 */
package com.nordaza.code.activity.service;

import android.os.Handler;
import android.os.Message;

import com.nordaza.code.model.WebH5Model;
import com.nordaza.code.util.CheckUtil;

class WebActivityHandler extends Handler
{
    private final WebActivity activity;

    WebActivityHandler(WebActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case WebActivity.MSG_SHARE_JSON:
                // The string "undefined" is skipped like an empty one, so h5Model keeps its
                // previous value.
                if ((!CheckUtil.isEmpty(activity.shareJson)) && (activity.shareJson.compareTo("undefined") != 0)) {
                    activity.h5Model = WebH5Model.getData(activity.shareJson);
                }
                break;
            case WebActivity.MSG_SHARE_OBJECT:
                if (!CheckUtil.isEmpty(activity.shareObject)) {
                    activity.h5Model = WebH5Model.getData(activity.shareObject.toString());
                }
                break;
            case WebActivity.MSG_SHARE_FLAG:
            default:
                break;
        }
    }
}
