/*
 * Reacts to the practice unit list's callbacks on behalf of the activity. Every callback except
 * onReset first records the tapped group in pendingGroup. A group tap downloads the unit zip when
 * the unit is not yet downloaded, and otherwise toggles the group's expansion. A label tap always
 * downloads. A sub-item tap sets the practice path and saved ids, loads the exercise data and
 * starts PracticeSentenceActivity for a result.
 */
package com.nordaza.code.activity.practice;

import android.content.Intent;

import com.nordaza.code.activity.study.adapter.PracticeAdapterCallback;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

class PracticeUnitListener implements PracticeAdapterCallback {
    final PracticeUnitActivity activity;


    PracticeUnitListener(PracticeUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(int group) {
        this.activity.pendingGroup = group;
        // A getIsDownload() of 0 means the unit is not downloaded, so the zip for this unit of the
        // current book is fetched; a downloaded unit with no unit XMLs does nothing further.
        if (this.activity.practiceModel.practiceUnitModels.get(group).getIsDownload() == 0) {
            FileLoadInfo.downLoadUtilZip(this.activity, group, this.activity.practiceModel.practiceUnitModels.get(group).id, this.activity.practiceModel.bookId, this.activity.practiceModel.practiceUnitModels.get(group).name);
        } else if (!CheckUtil.isEmpty(this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs())) {
            if (this.activity.unitListView.isGroupExpanded(group)) {
                this.activity.unitListView.collapseGroup(group);
            } else {
                this.activity.unitListView.expandGroup(group);
            }
            // Called after every toggle, whether it opened or closed the group, with the tapped
            // group's index.
            this.activity.collapseOtherGroups(group);
        }
    }

    @Override
    public void onMove(int group, int subGroup) {
        this.activity.pendingGroup = group;
    }

    @Override
    public void onInsert(int group) {
        this.activity.pendingGroup = group;
        // Unlike onRemove, this downloads regardless of the unit's download state, so an already
        // downloaded unit is fetched again.
        FileLoadInfo.downLoadUtilZip(this.activity, group, this.activity.practiceModel.practiceUnitModels.get(group).id, this.activity.practiceModel.bookId, this.activity.practiceModel.practiceUnitModels.get(group).name);
    }

    @Override
    public void onChange(int group, int subGroup) {
        this.activity.pendingGroup = group;
        Intent intent = new Intent(this.activity, PracticeSentenceActivity.class);
        PracticeModel practiceModel = this.activity.practiceModel;
        // getInstance is called only for its effect, and its result is dropped before the static
        // applicationId is read.
        DebugConfig.getInstance();
        // PATH_DIR is a static field, so this sets the directory for every later PracticeModel
        // use; for book 12 and unit 34 it becomes
        // curriculum_<applicationId>_book_12_exercise_unit_34/.
        PracticeModel.PATH_DIR = "curriculum_" + DebugConfig.applicationId + "_book_" + this.activity.practiceModel.bookId + "_exercise_unit_" + this.activity.practiceModel.practiceUnitModels.get(group).getId() + "/";
        PreferencesUtil.putPreferences(AppConstants.PRACTICE_ID_KEY, ((UnitXML) this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs().get(subGroup)).unitId);
        PreferencesUtil.putPreferences(AppConstants.PRACTICE_SENTENCE_ID_KEY, ((UnitXML) this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs().get(subGroup)).id);
        // Loads the chosen sub-item's exercise data into the shared model, keyed by its id as a
        // string and by its URL, before the model is put into the intent.
        this.activity.practiceModel.loadPracticeData("" + ((UnitXML) this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs().get(subGroup)).getId(), ((UnitXML) this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs().get(subGroup)).getUrl());
        intent.putExtra(AppConstants.PRACTICE_MODEL_KEY, this.activity.practiceModel);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_ITEM_SUB_KEY, subGroup);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, ((UnitXML) this.activity.practiceModel.practiceUnitModels.get(group).getUnitXMLs().get(subGroup)).name);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY, this.activity.practiceModel.bookId);
        // The result for request code 1108 comes back to the activity's onActivityResult.
        this.activity.startActivityForResult(intent, 1108);
    }

    @Override
    public void onReset() {
        activity.showBuyBookDialog();
    }
}
