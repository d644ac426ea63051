/*
 * Turns a click on a unit group's status label into the adapter callback's onInsert for the group
 * position fixed at bind time; nothing happens when the adapter has no listener.
 */
package com.nordaza.code.activity.practice.listener;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupTitleClickListener implements View.OnClickListener {
    final int position;
    final PracticeUnitExpandableAdapter practiceUnitExpandableAdapter;

    GroupTitleClickListener(PracticeUnitExpandableAdapter practiceUnitExpandableAdapter, int position) {
        this.practiceUnitExpandableAdapter = practiceUnitExpandableAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!CheckUtil.isEmpty(this.practiceUnitExpandableAdapter.listener)) {
            this.practiceUnitExpandableAdapter.listener.onInsert(this.position);
        }
    }
}
