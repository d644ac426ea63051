/*
 * Closes ConfirmClassActivity when its back view is clicked, calling finish without setting any
 * result code first, unlike the join and address back listeners.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class ConfirmClassBackListener implements android.view.View.OnClickListener
{
    final ConfirmClassActivity activity;
    ConfirmClassBackListener(ConfirmClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
