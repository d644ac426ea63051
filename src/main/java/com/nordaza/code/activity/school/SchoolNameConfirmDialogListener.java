/*
 * Callback for the school confirmation dialog opened by SchoolNameItemClickListener, reaching the
 * activity through that listener. Only the cancel callback acts, calling updateSchoolArea; ok does
 * nothing.
 */
package com.nordaza.code.activity.school;

class SchoolNameConfirmDialogListener
    implements com.nordaza.code.widget.DialogManager.DialogCallback
{
    final SchoolNameItemClickListener listItem;
    SchoolNameConfirmDialogListener(SchoolNameItemClickListener itemclicklistener)
    {
        listItem=itemclicklistener;
    }
    @Override
    public void clickCancel()
    {
        listItem.activity.updateSchoolArea();
    }
    @Override
    public void clickOk(String passWord)
    {}
}
