/*
 * Closes SJoinClassActivity on back. A result of 1104 with false is set only when service is 0;
 * other service values finish with no result set here.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SJoinClassBackListener
    implements android.view.View.OnClickListener
{
    final SJoinClassActivity activity;
    SJoinClassBackListener(SJoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        if(activity.service == 0)
        {
            activity.setResultBack(1104, false);
        }
        activity.finish();
    }
}
