/*
 * Turns a click on a unit group row into the adapter callback's onRemove for the group position
 * fixed at bind time; the click is dropped when the adapter has no listener.
 */
package com.nordaza.code.activity.practice.listener;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupDownloadClickListener implements View.OnClickListener {
    final int position;
    final PracticeUnitExpandableAdapter practiceUnitExpandableAdapter;

    GroupDownloadClickListener(PracticeUnitExpandableAdapter practiceUnitExpandableAdapter, int position) {
        this.practiceUnitExpandableAdapter = practiceUnitExpandableAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!CheckUtil.isEmpty(this.practiceUnitExpandableAdapter.listener)) {
            this.practiceUnitExpandableAdapter.listener.onRemove(this.position);
        }
    }
}
