package com.nordaza.code.activity.practice.widget;

import android.view.View;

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

		// While recording, the click is dropped without any message.
		if (holder.activity.isRecording() == true) {

			return;
		}
		if (CheckUtil.isEmpty(holder.playerControls) == false) {

			// Shows the question for this sentence at the page the pager is on.
			holder.playerControls.showQuestion(holder.sentenceIndex, holder.viewPager
					.getCurrentItem());
			holder.applyPlayerState();
		}

	}
}
