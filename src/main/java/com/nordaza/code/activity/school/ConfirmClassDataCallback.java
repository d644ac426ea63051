/*
 * Handles the server reply to the class confirmation request on ConfirmClassActivity. Success
 * needs both HTTP 200 and a body whose parsed Student passes CheckCodeMsg. On success the
 * page-change broadcast with 2 is sent, and then the activity finishes.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.model.entity.Student;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class ConfirmClassDataCallback extends NetRequest.NetRequestCallback
{
    final ConfirmClassActivity activity;
    ConfirmClassDataCallback(ConfirmClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        // The exception and fromCache arguments are not read. The outcome rests on the status code
        // and, for 200, on the parsed body.
        if(statusCode == 200)
        {
            if(ModelParser.parseModel(result, Student.class).CheckCodeMsg())
            {
                activity.sendPageChangeBroadcast(2);
                activity.finish();
            } else
            {
                // A reply that fails CheckCodeMsg keeps the activity open and only shows a tip.
                activity.showTip("\u8ba4\u8bc1\u5931\u8d25,\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u73ed\u7ea7\u5bc6\u7801");
            }
        } else
        {
            activity.showTip("\u670d\u52a1\u5668\u7e41\u5fd9,\u8bf7\u7a0d\u5019\u518d\u8bd5...");
        }
    }
}
