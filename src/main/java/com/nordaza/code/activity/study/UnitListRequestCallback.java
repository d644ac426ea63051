/*
 * Handles a unit-list reply. On status 200 with a non-empty parsed model that passes its code
 * check, it replaces the activity's units, stores them locally, then refreshes the current book
 * and reloads the units.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import java.util.ArrayList;

class UnitListRequestCallback extends NetRequest.NetRequestCallback {

    final StudyBaseActivity activity;

    UnitListRequestCallback(StudyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean isCache) {
        // Parsing runs before the status check, so it happens for every reply.
        NetUnitModel unitList = ModelParser.parseModel(result, NetUnitModel.class);
        if (statusCode == 200 && !CheckUtil.isEmpty(unitList) && unitList.CheckCodeMsg()) {
            // Creates the list if absent, else clears it, so the new units replace the old ones
            // rather than being appended.
            if (activity.units == null) {
                activity.units = new ArrayList<>();
            } else {
                activity.units.clear();
            }
            activity.units.addAll(unitList.data);
            NetUnitModel.switchSaveVersion(unitList.data);
            NetUnitModel.clearTable();
            NetUnitModel.saveOrUpdateList(unitList.data);
            activity.initCurrentBook();
            activity.loadUnits();
        }
    }
}
