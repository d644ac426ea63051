/*
 * After the school request answers with HTTP 200, opens JoinClassActivity for result with request
 * code 1102. That is the same code JoinClassActivity's back and success paths pass to
 * setResultBack.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;

import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ToastUtil;

class SchoolNameJoinCallback extends NetRequest.NetRequestCallback
{
    final SchoolNameActivity activity;
    SchoolNameJoinCallback(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache)
    {
        if(statusCode == 200)
        {
            Intent intent = new Intent(activity, JoinClassActivity.class);
            // An empty selectedSchoolName sends "noid" as schoolid instead of reading
            // selectedSchool. A null name is not equal to "" and goes to the else branch.
            if("".equals(activity.selectedSchoolName))
            {
                intent.putExtra("schoolid", "noid");
            } else
            {
                intent.putExtra("schoolid", activity.selectedSchool.id);
            }
            activity.startActivityForResult(intent, 1102);
        } else
        {
            // Other status codes only show a toast, and JoinClassActivity is not opened.
            ToastUtil.toast("\u670D\u52A1\u5668\u7E41\u5FD9,\u8BF7\u7A0D\u5019\u518D\u8BD5!");
        }
    }
}
