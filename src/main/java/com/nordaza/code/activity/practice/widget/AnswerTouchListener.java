/*
 * Gives the first button press-and-hold behaviour. While a finger is down, the button turns yellow
 * and the owner's controller is told playback is on. Lifting or cancelling turns it white and
 * switches playback off. All state is reached through the owning PracticeCourseView and the
 * activity's static currentQuestion.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.MotionEvent;
import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

class AnswerTouchListener implements View.OnTouchListener {
	final PracticeCourseView owner;

	AnswerTouchListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, final MotionEvent event) {
		// While PracticeSentenceActivity.isTypeTwoFourOrFortyOne() holds, touches are swallowed
		// with no visual or callback change.
		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
			// ignore
		} else { // play sentence answer
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					// The background changes even with no controller set; only the callback and
					// adapter flag calls are skipped then.
					owner.buttons.get(0).container.setBackgroundResource(R.drawable.viewflow_group_layou_bg_yellow);
					if (!CheckUtil.isEmpty(owner.callback)) {
						owner.callback.setPlaying(true, owner.position, owner.viewPager.getCurrentItem());
						owner.pagerAdapter.setItemFlag(PracticeSentenceActivity.currentQuestion, true);
					}
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				// ACTION_CANCEL is treated like a lift so the button cannot stay yellow and
				// flagged as playing when a parent view takes the gesture away.
				case MotionEvent.ACTION_CANCEL:
					owner.buttons.get(0).container.setBackgroundResource(R.drawable.viewflow_group_layou_bg_white);
					if (!CheckUtil.isEmpty(owner.callback)) {
						owner.callback.setPlaying(false, owner.position, owner.viewPager.getCurrentItem());
						owner.pagerAdapter.setItemFlag(PracticeSentenceActivity.currentQuestion, false);
					}
					break;
			}
		}
		
		// Returning true consumes every event, even in the ignored case, so this view keeps
		// receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}
}
