/*
 * Handles a click on the record button. Unless isTypeTwoFourOrFortyOne holds, it asks the
 * controller to show this sentence at the pager's current question. It then sets the record icon
 * from the type the activity reports afterwards, highlights the other buttons and redraws them
 * from the current type.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.util.CheckUtil;

class RecordClickListener implements View.OnClickListener {
	final PracticeCourseView owner;

	RecordClickListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
			// ignore
		} else {
			if (!CheckUtil.isEmpty(owner.callback)) {
				owner.callback.showSentence(owner.position, owner.viewPager.getCurrentItem());
				// The type is read after showSentence, so it reflects any change that call made.
				// In TYPE_TWO or TYPE_FOUR the icon is removed from layout so only the recording
				// text and ring show.
				if (owner.activity.getCurrentType() == PracticeSentenceActivity.TYPE_TWO || owner.activity.getCurrentType() == PracticeSentenceActivity.TYPE_FOUR) {
					owner.buttons.get(4).icon.setVisibility(View.GONE);
				} else {
					owner.buttons.get(4).icon.setVisibility(View.VISIBLE);
				}
				owner.setButtonsHighlighted(true);
				owner.applyPlayerState();
			}
		}
	}
}
