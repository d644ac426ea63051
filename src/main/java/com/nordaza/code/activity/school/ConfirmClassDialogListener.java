/*
 * Both dialog callbacks are empty, so pressing either button runs no code in ConfirmClassActivity,
 * and the stored activity reference is never read.
 */
package com.nordaza.code.activity.school;

class ConfirmClassDialogListener
    implements com.nordaza.code.widget.DialogManager.DialogCallback
{
    final ConfirmClassActivity activity;
    ConfirmClassDialogListener(ConfirmClassActivity activity)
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
