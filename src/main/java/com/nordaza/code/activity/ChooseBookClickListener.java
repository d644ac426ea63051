/*
 * Click handler for the choose-book button that opens the book selection screen, started from the
 * study activity passed in.
 */
package com.nordaza.code.activity;

import android.content.Intent;
import android.view.View;

import com.nordaza.code.activity.study.ChooseBookActivity;

/**
 * 选书按钮的部分
 */

class ChooseBookClickListener implements View.OnClickListener {

	final StudyActivity activity;

	ChooseBookClickListener(final StudyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChooseBookActivity.class);
		activity.startActivity(intent);
	}
}
