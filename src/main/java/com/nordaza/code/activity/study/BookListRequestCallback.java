/*
 * Handles a book-list reply. On status 200 with a parsed model that passes its code check, it
 * saves the chosen-book data, refreshes the activity's current book, and only then starts a
 * unit-list update.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class BookListRequestCallback extends NetRequest.NetRequestCallback {

    final StudyBaseActivity activity;

    BookListRequestCallback(StudyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(Exception e, int statusCode, String result, boolean isCache) {
        if (statusCode == 200) {
            NetBookModel.SNetBookModel model = ModelParser.parseModel(result, NetBookModel.SNetBookModel.class);
            // Any other status, a null parse result or a failed check changes nothing.
            if (model != null && model.CheckCode()) {
                NetBookModel.saveChooseBookMsg(model.data);
                activity.initCurrentBook();
                NetUnitModel.updateUnitList(new UnitListCallback(this));
            }
        }
    }
}
