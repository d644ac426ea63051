/*
 * Handles the version-check reply for CActivityGroup: only an HTTP 200 body is parsed into an
 * UpdateModel, and only need_update equal to 1 passes the group to UmengUpdateAgent; other codes
 * and values do nothing.
 */
package com.nordaza.code;

import com.nordaza.code.model.UpdateModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.umeng.update.UmengUpdateAgent;

class CheckVersionCallback extends NetRequest.NetRequestCallback {
    final CActivityGroup activityGroup;

    CheckVersionCallback(CActivityGroup activityGroup) {
        this.activityGroup = activityGroup;
    }

    @Override
    public void requestSuccess(Exception e, int code, String data, boolean isJSON) {
        if (code == 200) {
            UpdateModel model = ModelParser.parseModel(data, UpdateModel.class);
            if (model.need_update == 1) {
                UmengUpdateAgent.a(activityGroup);// 检查更新
            }
        }
    }
}
