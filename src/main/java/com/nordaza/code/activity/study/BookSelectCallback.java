/*
 * Applies a chosen-book reply to a study screen. On a 200 status with a valid body it saves the
 * book, requests that book's unit list by id, then reads the book name back from the
 * USER_CHOOSE_BOOK_NAME preference and shows it as the center title. A failed reply changes
 * nothing.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

class BookSelectCallback extends NetRequest.NetRequestCallback {
    final StudyBaseActivity activity;

    BookSelectCallback(StudyBaseActivity studyBaseActivity) {
        this.activity = studyBaseActivity;
    }

    public void requestSuccess(Exception exception, int statusCode, String content, boolean islocal) {
        // Parsing runs before the status check, but the result is used only when all three
        // conditions on the next line hold.
        NetBookModel.SNetBookModel chooseBookModel = ModelParser.parseModel(content, NetBookModel.SNetBookModel.class);
        if (statusCode == 200 && chooseBookModel != null && chooseBookModel.CheckCode()) {
            NetBookModel.saveChooseBookMsg(chooseBookModel.data);
            NetBookModel.getUnitList(chooseBookModel.data.id);
            // The name is taken from preferences rather than from the reply, with a fixed
            // placeholder string as the default when the key is absent.
            this.activity.chosenBookName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
            this.activity.setCenterText(this.activity.chosenBookName);
        }
    }
}
