/*
 * The counterpart of the collapse listener: it marks the expanded group's entry in activity.units
 * as open, so isOpen follows the list's expansion state.
 */
package com.nordaza.code.activity.study;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final TextReadUnitActivity activity;

    GroupExpandListener(TextReadUnitActivity textReadUnitActivity) {
        this.activity = textReadUnitActivity;
    }

    public void onGroupExpand(int groupPosition) {
        this.activity.units.get(groupPosition).isOpen = true;
    }
}
