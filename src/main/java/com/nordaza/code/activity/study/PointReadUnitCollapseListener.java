/*
 * Keeps each unit's isOpen flag in step with the expandable list by clearing it when its group
 * collapses; the group position indexes activity.units directly.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class PointReadUnitCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final PointReadUnitActivity activity;

    PointReadUnitCollapseListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.units.get(groupPosition).isOpen = false;
    }
}
