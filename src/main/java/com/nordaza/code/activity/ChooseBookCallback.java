/*
 * Network callback for a book-choice request: on success it stores the chosen book, requests that
 * book's unit list, and copies the saved book name into four labels of the study screen.
 */
package com.nordaza.code.activity;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

/**
 * 选择课本回调
 */

class ChooseBookCallback extends NetRequest.NetRequestCallback {

	final StudyActivity activity;

	ChooseBookCallback(final StudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception e, final int resultCode, final String result, boolean isCache) {
		NetBookModel.SNetBookModel model = ModelParser.parseModel(result, NetBookModel.SNetBookModel.class);
		// All four checks must pass. A non-200 code, an unparsable body, a failed code check or
		// empty data leaves the screen unchanged.
		if (resultCode == 200 && model != null && model.CheckCode() && !CheckUtil.isEmpty(model.data)) {
			NetBookModel.saveChooseBookMsg(model.data);
			NetBookModel.getUnitList(model.data.id);
			// The name is read back from preferences under USER_CHOOSE_BOOK_NAME. When no value is
			// stored, the no-book placeholder text is shown instead.
			activity.chooseBookName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME", "没有选择课本");
			activity.bookNameView.setText(activity.chooseBookName);
			activity.practiceNameView.setText(activity.chooseBookName);
			activity.practiceLisNameView.setText(activity.chooseBookName);
			activity.readBookNameView.setText(activity.chooseBookName);
		}
	}
}
