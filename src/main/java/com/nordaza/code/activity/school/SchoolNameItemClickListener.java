/*
 * Stores the tapped school on SchoolNameActivity and asks the user to confirm it in a dialog. The
 * dialog's callback, SchoolNameConfirmDialogListener, receives this listener and reaches the
 * activity through it.
 */
package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.widget.DialogManager;

class SchoolNameItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SchoolNameActivity activity;
    SchoolNameItemClickListener(SchoolNameActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // position is used directly as an index into schoolList, and the element is cast to
        // SchoolNameEntity.
        activity.selectedSchool = (SchoolNameEntity)activity.schoolList.get(position);
        activity.selectedSchoolName = activity.selectedSchool.name;
        // The text to confirm joins province, city and school name with no separators; "P", "C"
        // and "N" give "PCN". String.valueOf turns a null province into "null".
        DialogManager.getInstance().showDialog(activity, "\u8BF7\u786E\u5B9A\n\u60A8\u7684\u5B66\u6821\u662F:", (new StringBuilder(String.valueOf(activity.province))).append(activity.city).append(activity.selectedSchoolName).toString(), null, "\u8FD4\u56DE\u4FEE\u6539", "OK,\u63D0\u4EA4", new SchoolNameConfirmDialogListener(this));
    }
}
