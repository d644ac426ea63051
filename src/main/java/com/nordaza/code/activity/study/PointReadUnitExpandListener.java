/*
 * Sets a unit's isOpen flag when its group expands, using the group position as an index into
 * activity.units.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class PointReadUnitExpandListener implements ExpandableListView.OnGroupExpandListener {

    final PointReadUnitActivity activity;

    PointReadUnitExpandListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        activity.units.get(groupPosition).isOpen = true;
    }
}
