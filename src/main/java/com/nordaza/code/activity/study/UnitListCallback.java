/*
 * Handles the unit-list reply for a book. A 200 status with a valid body replaces the activity's
 * units list, creating it when null, rewrites the stored unit table and then calls loadUnits. Any
 * failure shows a toast and leaves units unchanged.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import java.util.ArrayList;

class UnitListCallback extends NetRequest.NetRequestCallback {
    final BookListRequestCallback callback;

    UnitListCallback(BookListRequestCallback bookListRequestCallback) {
        this.callback = bookListRequestCallback;
    }

    public void requestSuccess(Exception exception, int statusCode, String content, boolean islocal) {
        NetUnitModel unitModel = ModelParser.parseModel(content, NetUnitModel.class);
        if (statusCode == 200 && unitModel != null && unitModel.CheckCode()) {
            if (!CheckUtil.isEmpty(unitModel)) {
                if (this.callback.activity.units == null) {
                    this.callback.activity.units = new ArrayList<>();
                } else {
                    this.callback.activity.units.clear();
                }
                // The in-memory list is filled before loadUnits runs, so the view is built from
                // the new units.
                this.callback.activity.units.addAll(unitModel.data);
                NetUnitModel.switchSaveVersion(unitModel.data);
                // switchSaveVersion gets the new data before the table is cleared; clearing and
                // then saving leaves only this reply's units stored.
                NetUnitModel.clearTable();
                NetUnitModel.saveOrUpdateList(unitModel.data);
                this.callback.activity.loadUnits();
                return;
            }
            return;
        }
        ToastUtil.toast("返回课本信息失败，请稍候再试");
    }
}
