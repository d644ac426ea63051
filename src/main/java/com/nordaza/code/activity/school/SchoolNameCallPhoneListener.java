/*
 * Shows a dialog through the DialogManager singleton with a title, a phone number and two button
 * labels. Its callback is a new CallPhoneListener built from this listener.
 */
package com.nordaza.code.activity.school;

import android.view.View;

import com.nordaza.code.widget.DialogManager;

class SchoolNameCallPhoneListener
    implements android.view.View.OnClickListener
{
    final SchoolNameActivity activity;
    SchoolNameCallPhoneListener(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        DialogManager.getInstance().showDialog(activity, "\u6DFB\u52A0\u5B66\u6821\uFF0C\u8BF7\u62E8\u6253", "400-000-0000", null, "\u62E8\u6253\u7535\u8BDD", "\u77E5\u9053\u4E86", new CallPhoneListener(this));
    }
}
