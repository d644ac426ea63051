/*
 * Handles the redo button: it stops the pager item on screen, passes this sentence and question to
 * the controller's setProgress, and relabels the my-answer button while PracticeModel.isMyAnswer
 * is at least 1.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.util.CheckUtil;

class RedoClickListener implements View.OnClickListener {
	final PracticeCourseView owner;

	RedoClickListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (!CheckUtil.isEmpty(owner.callback)) {
			owner.pagerAdapter.stopItem(owner.viewPager.getCurrentItem());
			owner.callback.setProgress(owner.position, owner.viewPager.getCurrentItem());

			// Any value of 1 or more is set back to 1. The new label is only stored, and it
			// appears on the next refresh of that button.
			if (PracticeModel.isMyAnswer >= 1) {
				PracticeModel.isMyAnswer = 1;
				owner.buttons.get(1).setContent(true, 0, "正确答案", "");
			}
		}
	}
}
