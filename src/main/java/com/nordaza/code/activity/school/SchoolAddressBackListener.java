/*
 * Closes SchoolAddressActivity on back, first setting a false result whose code depends on
 * addressType. 0 gives 1103, 1 gives 1108, and any other value sets no result.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SchoolAddressBackListener
    implements android.view.View.OnClickListener
{
    final SchoolAddressActivity activity;
    SchoolAddressBackListener(SchoolAddressActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        if(activity.addressType == 0)
        {
            activity.setResultBack(1103, false);
        } else
        if(activity.addressType == 1)
        {
            activity.setResultBack(1108, false);
        }
        activity.finish();
    }
}
