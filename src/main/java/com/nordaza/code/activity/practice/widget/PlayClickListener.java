/*
 * Handles a click on the play button: unless isTypeTwoFourOrFortyOne holds, it passes this
 * sentence and the pager's current question to the controller, then redraws the button from the
 * activity's current type.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.util.CheckUtil;

class PlayClickListener implements View.OnClickListener {
	final PracticeCourseView owner;

	PlayClickListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
			// ignore
		} else {
			if (!CheckUtil.isEmpty(owner.callback)) {
				owner.callback.setPosition(owner.position, owner.viewPager.getCurrentItem());
				owner.applyPlayerState();
			}
		}
	}
}
