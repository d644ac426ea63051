/*
 * Copies a collapse in the expandable list into the model: the collapsed group's entry in
 * activity.units gets isOpen false, so groupPosition must be a valid index into units.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final TextReadUnitActivity activity;

    GroupCollapseListener(TextReadUnitActivity textReadUnitActivity) {
        this.activity = textReadUnitActivity;
    }

    public void onGroupCollapse(int groupPosition) {
        this.activity.units.get(groupPosition).isOpen = false;
    }
}
