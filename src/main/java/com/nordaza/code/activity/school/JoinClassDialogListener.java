/*
 * Handles the join confirmation dialog on JoinClassActivity. The cancel callback submits the join,
 * and the ok callback clears the chosen grade and class.
 */
package com.nordaza.code.activity.school;

class JoinClassDialogListener
    implements com.nordaza.code.widget.DialogManager.DialogCallback
{
    final JoinClassActivity activity;
    JoinClassDialogListener(JoinClassActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void clickCancel()
    {
        activity.submitJoin();
    }
    @Override
    public void clickOk(String passWord)
    {
        // -1 marks no grade and no class selected. notifyDataSetChanged makes the class list
        // rebind its rows after the adapter's selected index changes.
        activity.selectedClass = -1;
        activity.selectedGrade = -1;
        activity.resetGradeStyles();
        activity.classAdapter.setSelectedIndex(-1);
        activity.classAdapter.notifyDataSetChanged();
    }
}
