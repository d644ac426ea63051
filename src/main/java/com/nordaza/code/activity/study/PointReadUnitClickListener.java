/*
 * Handles clicks in the point-read unit list. Reset shows the buy-book dialog, insert and remove
 * record the group and call onUnitClicked, and move only records the group. Change opens a
 * section: it builds the unit's folder path and tries the video player first. Otherwise it loads a
 * cover background chosen by screen size, saves the section and unit ids in preferences, and
 * starts PointReadActivity with the unit, child index, path and book id.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;

import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

class PointReadUnitClickListener implements PracticeAdapterCallback {

    final PointReadUnitActivity activity;

    PointReadUnitClickListener(PointReadUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        activity.showBuyBookDialog();
    }

    @Override
    public void onRemove(int position) {
        activity.groupPosition = position;
        activity.onUnitClicked(position);
    }

    @Override
    public void onMove(int position, int child) {
        activity.groupPosition = position;
    }

    @Override
    public void onInsert(int position) {
        activity.groupPosition = position;
        activity.onUnitClicked(position);
    }

    @Override
    public void onChange(int position, int child) {
        activity.groupPosition = position;
        // E.g. application id x, book 7 and unit 12 give "curriculum_x_book_7_unit_12/".
        String path = "curriculum_" + DebugConfig.getInstance().applicationId + "_book_" + activity.bookId + "_unit_" + activity.units.get(position).id + "/";
        // When openVideoPlayer returns true, nothing below runs: no background, no saved ids and
        // no new activity.
        if (activity.openVideoPlayer(path, activity.units.get(position).getUnitXMLs().get(child).getMp3(), activity.units.get(position).getUnitXMLs().get(child).getName())) {
            return;
        }
        if (!CheckUtil.isEmpty(activity.units.get(position).getUnitXMLs().get(child).cover)) {
            // smaller screens use the "_3X" cover, falling back to the plain one
            if (KutingshuoLibrary.getInstance().displayMetrics.widthPixels < 1500 &&
                    KutingshuoLibrary.getInstance().displayMetrics.density < 4) {
                String data = activity.units.get(position).getUnitXMLs().get(child).cover;
                // Only ".jpg" is tested; any other name has ".png" replaced. E.g. a.jpg becomes
                // a_3X.jpg, a.png becomes a_3X.png, and a name with neither stays as it is.
                if (data.endsWith(".jpg")) {
                    data = data.replace(".jpg", "_3X.jpg");
                } else {
                    data = data.replace(".png", "_3X.png");
                }
                activity.loadBackground(path + data);
                // The fallback is judged by the static background drawable in BaseActivity after
                // the first load.
                if (CheckUtil.isEmpty(BaseActivity.getBackgroundDrawable())) {
                    activity.loadBackground(path + activity.units.get(position).getUnitXMLs().get(child).cover);
                }
            } else {
                activity.loadBackground(path + activity.units.get(position).getUnitXMLs().get(child).cover);
            }
            // For width 1600 and density 4, both the else branch above and this block load the
            // plain cover; for width 1600 and density 3, only the else branch does.
            if (KutingshuoLibrary.getInstance().displayMetrics.widthPixels >= 1500
                    && KutingshuoLibrary.getInstance().displayMetrics.density >= 4) {
                activity.loadBackground(path + activity.units.get(position).getUnitXMLs().get(child).cover);
            }
        }
        // The section id and its unit id are saved before the next activity starts.
        int sectionFlag = activity.units.get(position).getUnitXMLs().get(child).id;
        PreferencesUtil.putPreferences(AppConstants.SECTION_ID_KEY, sectionFlag);
        int unitId = activity.units.get(position).getUnitXMLs().get(child).unitId;
        PreferencesUtil.putPreferences(AppConstants.UNIT_ID_KEY, unitId);
        Intent intent = new Intent(activity, PointReadActivity.class);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY, activity.units.get(position));
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_ITEM_KEY, child);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_PATH_KEY, path);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY, activity.bookId);
        activity.startActivity(intent);
    }
}
