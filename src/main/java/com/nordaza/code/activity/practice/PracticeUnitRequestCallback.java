/*
 * Handles the server reply that lists a book's practice units. It parses the body and reports
 * failure with a toast, or it replaces the activity's unit list with the received one, saves that
 * list and has the activity reload the local unit XML.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.model.BookDB.PracticeUnitModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import java.util.ArrayList;

class PracticeUnitRequestCallback extends NetRequest.NetRequestCallback {
    final PracticeUnitActivity practiceUnitActivity;


    PracticeUnitRequestCallback(PracticeUnitActivity practiceUnitActivity) {
        this.practiceUnitActivity = practiceUnitActivity;
    }


    @Override
    public void requestSuccess(Exception exception, int statusCode, String entity, boolean fail) {
        // Parsing runs before the status check, so a non-200 body is still parsed; the exception
        // and fail arguments are not consulted.
        PracticeUnitModel practiceUnitModel = ModelParser.parseModel(entity, PracticeUnitModel.class);
        if (statusCode != 200 || practiceUnitModel == null || !practiceUnitModel.CheckCodeMsg()) {
            ToastUtil.toast("返回课本信息失败，请稍候再试");
        } else if (!CheckUtil.isEmpty(practiceUnitModel)) {
            // The list is replaced in place: a new one is created only when CheckUtil reports it
            // empty, otherwise it is cleared before refilling.
            if (CheckUtil.isEmpty(this.practiceUnitActivity.practiceModel.practiceUnitModels)) {
                this.practiceUnitActivity.practiceModel.practiceUnitModels = new ArrayList();
            } else {
                this.practiceUnitActivity.practiceModel.practiceUnitModels.clear();
            }
            this.practiceUnitActivity.practiceModel.practiceUnitModels.addAll(practiceUnitModel.data.list);
            PracticeUnitModel.switchSaveVersion(practiceUnitModel.data.list);
            PracticeUnitModel.saveOrUpdateList(practiceUnitModel.data.list);
            // Runs only after the new list is stored and saved.
            this.practiceUnitActivity.loadLocalUnitXml();
        }
    }
}
