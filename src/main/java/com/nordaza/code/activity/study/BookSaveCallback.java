/*
 * Stores the book data from a server reply as the chosen book. It saves only a 200 status whose
 * body parses into SNetBookModel and passes CheckCode. Any other reply is dropped without a
 * message, and the exception and islocal arguments are never read.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;

class BookSaveCallback extends NetRequest.NetRequestCallback {
    final StudyBaseActivity activity;

    BookSaveCallback(StudyBaseActivity studyBaseActivity) {
        this.activity = studyBaseActivity;
    }

    public void requestSuccess(Exception exception, int statusCode, String content, boolean islocal) {
        if (statusCode == 200) {
            NetBookModel.SNetBookModel snetBookModel = ModelParser.parseModel(content, NetBookModel.SNetBookModel.class);
            if (snetBookModel != null && snetBookModel.CheckCode()) {
                NetBookModel.saveChooseBookMsg(snetBookModel.data);
            }
        }
    }
}
