/*
 * Handles back on JoinClassActivity by setting result code 1102 with false, then finishing. 1102
 * is also the request code SchoolNameJoinCallback uses to start this activity.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class JoinClassBackListener
    implements android.view.View.OnClickListener
{
    final JoinClassActivity activity;
    JoinClassBackListener(JoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.setResultBack(1102, false);
        activity.finish();
    }
}
