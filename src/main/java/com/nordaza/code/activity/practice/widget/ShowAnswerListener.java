/*
 * Toggles the my-answer button, using the button's current title text as the toggle state. Before
 * switching, it stops audio when the next question maps to a different audio start and records the
 * pager's item as currentQuestion. It then tells the controller which answer to show and pauses
 * that item in the adapter.
 */
package com.nordaza.code.activity.practice.widget;

import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.ikb.R;

class ShowAnswerListener implements View.OnClickListener {
	final PracticeCourseView owner;

	ShowAnswerListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		// Nothing at all happens while isTypeTwoFourOrFortyOne holds.
		if (PracticeSentenceActivity.isTypeTwoFourOrFortyOne()) {
			return;
		}
		
		//如果当前question与下一个question所属的音频不一样，则停止播放
		if (PracticeSentenceActivity.isTypeThreeOrSix()) {
			// The current question is compared with the next one (index + 1), not with the
			// previous currentQuestion as PageChangeListener does.
			if(owner.activity.findAudioStart(owner.position, owner.viewPager.getCurrentItem()) != owner.activity.findAudioStart(owner.position, owner.viewPager.getCurrentItem() + 1)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SIX);
				owner.activity.updateProgress(0);
			}
		}
		if (PracticeSentenceActivity.isTypeZeroOrSeven()) {
			if(owner.activity.findAudioStart(owner.position, owner.viewPager.getCurrentItem()) != owner.activity.findAudioStart(owner.position, owner.viewPager.getCurrentItem() + 1)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SEVEN);
				owner.activity.updateProgress(0);
			}
		}
		
		
		String tx =	owner.buttons.get(1).titleView.getText().toString();
		// This must be set before the pauseItem call below, which uses it.
		PracticeSentenceActivity.currentQuestion = owner.viewPager.getCurrentItem();
		// Any title other than exactly "我的答案" takes the else branch, so the visible label itself
		// decides what the next click does.
		if (tx.compareTo("我的答案") == 0) {
			// From "我的答案", this passes 1 and switches to the my-answer icon and the "正确答案" title.
			// The next click takes the else branch, passes 0, and restores the "我的答案" title.
			owner.callback.setShowMyAnswer(true, 1, 0);
			owner.buttons.get(1).icon.setImageResource(R.mipmap.practice_my_answer);
			owner.buttons.get(1).titleView.setText("正确答案");
		} else {
			owner.callback.setShowMyAnswer(true, 0, 0);
			owner.buttons.get(1).icon.setImageResource(R.mipmap.practice_answer);
			owner.buttons.get(1).titleView.setText("我的答案");
		}

		// 重设item
		owner.pagerAdapter.pauseItem(PracticeSentenceActivity.currentQuestion);
	}
}
