/*
 * Closes SUpdateClassActivity when back is clicked, calling finish directly with no result code
 * set beforehand.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SUpdateClassBackListener
    implements android.view.View.OnClickListener
{
    final SUpdateClassActivity activity;
    SUpdateClassBackListener(SUpdateClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
