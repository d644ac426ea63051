/*
 * Routes adapter events from the unit list to TextReadUnitActivity. Remove, insert and move events
 * all lead to onUnitClicked. A change event tries to play an item's media through openVideoPlayer
 * and, when that returns false, may open LookAndSayActivity for the item. groupPosition indexes
 * activity.units, and position indexes that unit's UnitXML list.
 */
package com.nordaza.code.activity.study;

import android.annotation.TargetApi;
import android.content.Intent;

import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.util.CheckUtil;

import java.io.Serializable;

class UnitItemListener implements PracticeAdapterCallback {
    final TextReadUnitActivity activity;

    UnitItemListener(TextReadUnitActivity textReadUnitActivity) {
        this.activity = textReadUnitActivity;
    }

    @Override
    @TargetApi(14)
    public void onRemove(int groupPosition) {
        // Only onRemove and onChange store groupPosition on the activity; onInsert and onMove
        // leave the stored value as it was.
        this.activity.groupPosition = groupPosition;
        this.activity.onUnitClicked(groupPosition);
    }

    @Override
    public void onInsert(int groupPosition) {
        this.activity.onUnitClicked(groupPosition);
    }

    @Override
    public void onMove(int groupPosition, int childPostion) {
        // Only child position 1 counts as a unit click; every other child position is ignored.
        if (childPostion == 1) {
            this.activity.onUnitClicked(groupPosition);
        }
    }

    @Override
    public void onChange(int groupPosition, int position) {
        this.activity.groupPosition = groupPosition;
        // Example: applicationId 7, bookId 12 and unit id "3" give "curriculum_7_book_12_unit_3/".
        String path = "curriculum_" + DebugConfig.getInstance().applicationId + "_book_" + this.activity.bookId + "_unit_" + this.activity.units.get(groupPosition).id + "/";
        // The order of the checks matters: openVideoPlayer is always tried first, and the
        // LookAndSay screen is considered only when it returns false and the item has a non-empty
        // URL.
        if (!this.activity.openVideoPlayer(path, ((UnitXML) this.activity.units.get(groupPosition).getUnitXMLs().get(position)).getMp3(), ((UnitXML) this.activity.units.get(groupPosition).getUnitXMLs().get(position)).getName()) && !CheckUtil.isEmpty(((UnitXML) this.activity.units.get(groupPosition).getUnitXMLs().get(position)).getUrl()) && !CheckUtil.isEmpty(Boolean.valueOf(((UnitXML) this.activity.units.get(groupPosition).getUnitXMLs().get(position)).mp3.endsWith(".swf")))) {
            this.activity.bookId2 = this.activity.units.get(groupPosition).bookId;
            Intent intent = new Intent(this.activity, LookAndSayActivity.class);
            intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_IS_POINT_KEY, false);
            intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, this.activity.units.get(groupPosition).name);
            intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY, this.activity.bookId2);
            ((UnitXML) this.activity.units.get(groupPosition).getUnitXMLs().get(position)).unitId = Integer.parseInt(this.activity.units.get(groupPosition).id);
            intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY, (Serializable) this.activity.units.get(groupPosition).getUnitXMLs().get(position));
            // Request code 1105 marks this launch when its result comes back to the activity.
            this.activity.startActivityForResult(intent, 1105);
        }
    }

    /**
     * Reset events get no handling here.
     */
    @Override
    public void onReset() {
    }
}
