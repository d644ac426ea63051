/*
 * Handles the offer to locate the user on SchoolAddressActivity. Cancel hides the current-address
 * row. Ok shows the row with a placeholder text and starts locating through initLocation.
 */
package com.nordaza.code.activity.school;

import android.view.View;

class SchoolAddressLocationDialogListener
    implements com.nordaza.code.widget.DialogManager.DialogCallback
{
    final SchoolAddressActivity activity;
    SchoolAddressLocationDialogListener(SchoolAddressActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void clickCancel()
    {
        activity.nowAddressLayout.setVisibility(View.GONE);
    }
    @Override
    public void clickOk(String passWord)
    {
        activity.nowAddressLayout.setVisibility(View.VISIBLE);
        // The placeholder text is set before initLocation starts, so the row is never shown with
        // stale text.
        activity.nowAddressView.setText("\u6B63\u5728\u5B9A\u4F4D...");
        activity.initLocation();
    }
}
