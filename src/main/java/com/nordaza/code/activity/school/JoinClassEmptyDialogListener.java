/*
 * Both dialog callbacks are empty, so pressing either button runs no code in JoinClassActivity,
 * and the stored activity reference is never read.
 */
package com.nordaza.code.activity.school;

class JoinClassEmptyDialogListener
    implements com.nordaza.code.widget.DialogManager.DialogCallback
{
    final JoinClassActivity activity;
    JoinClassEmptyDialogListener(JoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void clickCancel()
    {}
    @Override
    public void clickOk(String passWord)
    {}
}
