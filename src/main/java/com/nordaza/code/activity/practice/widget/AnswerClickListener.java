/*
 * Handles a tap on the answer button. While isTypeTwoFourOrFortyOne() is true the tap is ignored;
 * otherwise the callback is asked to show the question for the holder's position and current page,
 * and the player state is then reapplied.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.util.CheckUtil;

/**
 * 查看答案
 * 
 */
class AnswerClickListener implements View.OnClickListener {

	final PracticeCourseView holder;

	AnswerClickListener(PracticeCourseView holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne() == true) {

			return;
		}
		if (CheckUtil.isEmpty(holder.callback) == false) {

			holder.callback.showQuestion(holder.position, holder.viewPager
					.getCurrentItem());
			holder.applyPlayerState();
		}

	}
}
