/*
 * Routes the splash after the study-book request: an HTTP 200 reply whose model passes CheckCode
 * and has data with an id saves that book, requests its unit list and opens the main group. A 200
 * reply missing any of these opens book choice, and any other code falls back to the locally saved
 * choice through routeByChosenBook.
 */
package com.nordaza.code;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

class StudyBookCallback extends NetRequest.NetRequestCallback {
    final SplashActivity splashActivity;

    StudyBookCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void requestSuccess(Exception e, int code, String data, boolean isJSON) {
        if (code == 200) {
            NetBookModel.SNetBookModel model = ModelParser.parseModel(data,
                    NetBookModel.SNetBookModel.class);
            if (!CheckUtil.isEmpty(model) && model.CheckCode()
                    && !CheckUtil.isEmpty(model.data)
                    && !CheckUtil.isEmpty(model.data.id)) {
                NetBookModel.saveChooseBookMsg(model.data);
                NetBookModel.getUnitList(model.data.id);
                splashActivity.openMainGroup();
            } else {
                splashActivity.openChooseBook();
            }
        } else {
            splashActivity.routeByChosenBook();
        }
    }
}
