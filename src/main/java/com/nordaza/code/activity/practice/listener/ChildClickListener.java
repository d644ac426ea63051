/*
 * Forwards a click on a practice sub-item row to the adapter's callback as onChange, carrying the
 * group and child positions captured when the row was bound.
 */
package com.nordaza.code.activity.practice.listener;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ChildClickListener implements View.OnClickListener {
    final int childPosition;
    final int groupPosition;
    final PracticeUnitExpandableAdapter practiceUnitExpandableAdapter;

    ChildClickListener(PracticeUnitExpandableAdapter practiceUnitExpandableAdapter, int groupPosition, int childPosition) {
        this.practiceUnitExpandableAdapter = practiceUnitExpandableAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // No callback is sent when the adapter was built without a listener, as judged by
        // CheckUtil.isEmpty.
        if (!CheckUtil.isEmpty(this.practiceUnitExpandableAdapter.listener)) {
            this.practiceUnitExpandableAdapter.listener.onChange(this.groupPosition, this.childPosition);
        }
    }
}
