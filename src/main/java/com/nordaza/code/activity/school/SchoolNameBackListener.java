/*
 * Closes SchoolNameActivity on back, first calling setResultBack with code 1100 and false.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SchoolNameBackListener
    implements android.view.View.OnClickListener
{
    final SchoolNameActivity activity;
    SchoolNameBackListener(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.setResultBack(1100, false);
        activity.finish();
    }
}
