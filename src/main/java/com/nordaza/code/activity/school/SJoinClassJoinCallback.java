/*
 * Handles the reply to the join request sent from SJoinClassActivity. A 200 reply is parsed as a
 * Student. When CheckCode passes, CActivityGroup is started, page-change broadcast 2 is sent and
 * the activity finishes. Result 1104 with true is set only when service is 0, matching
 * SJoinClassBackListener.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.model.entity.Student;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class SJoinClassJoinCallback extends NetRequest.NetRequestCallback
{
    final SJoinClassActivity activity;
    SJoinClassJoinCallback(SJoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        if(statusCode == 200)
        {
            Student student = ModelParser.parseModel(result, Student.class);
            if(student.CheckCode())
            {
                Intent intent = new Intent(activity, CActivityGroup.class);
                activity.startActivity(intent);
                activity.sendPageChangeBroadcast(2);
                if(activity.service == 0)
                {
                    activity.setResultBack(1104, true);
                }
                activity.finish();
            } else
            if(student.code == 1)
            {
                // A failed check with code 1 gets one tip, and any other failing code gets
                // another. Both leave the activity open.
                activity.showTip(" \u6B64\u73ED\u7EA7\u88AB\u8001\u5E08\u7981\u6B62\u52A0\u5165\u54E6");
            } else
            {
                activity.showTip("\u73ED\u7EA7\u5BC6\u7801\u9519\u8BEF");
            }
        } else
        {
            // A non-200 status shows a third tip without parsing the body.
            activity.showTip("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u5019\u518D\u8BD5");
        }
    }
}
