/*
 * Completes the join flow on JoinClassActivity once the join request answers with HTTP 200. It
 * opens CActivityGroup, sends page-change broadcast 2, sets result 1102 with true and finishes.
 * The body is not parsed here, so any 200 reply counts as success.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ToastUtil;

class JoinClassSuccessCallback extends NetRequest.NetRequestCallback
{
    final JoinClassActivity activity;
    JoinClassSuccessCallback(JoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        if(statusCode == 200)
        {
            Intent intent = new Intent(activity, CActivityGroup.class);
            activity.startActivity(intent);
            activity.sendPageChangeBroadcast(2);
            activity.setResultBack(1102, true);
            activity.finish();
        } else
        {
            // Other status codes leave the activity open and show a toast through ToastUtil rather
            // than the activity's own tip.
            ToastUtil.toast("\u670D\u52A1\u5668\u6B63\u5FD9,\u8BF7\u7A0D\u5019");
        }
    }
}
