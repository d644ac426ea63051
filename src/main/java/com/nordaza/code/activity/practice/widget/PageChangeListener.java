/*
 * Keeps the owning PracticeCourseView in step with its inner ViewPager. Scroll progress and page
 * selection are forwarded to the circle indicator while it is visible. A change of question stops
 * audio if the new question maps to a different audio start. When scrolling settles, the page is
 * refreshed. PracticeSentenceActivity.currentQuestion is the shared cursor these callbacks read
 * and update.
 */
package com.nordaza.code.activity.practice.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PracticeCourseView owner;

	PageChangeListener(PracticeCourseView owner){
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// 页面滑动进度
		if(!CheckUtil.isEmpty(owner.indicator)&&owner.indicator.getVisibility()==View.VISIBLE)
			owner.indicator.onPageScrolled(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int arg0) {
		// 页面跳转
		if(!CheckUtil.isEmpty(owner.indicator)&&owner.indicator.getVisibility()==View.VISIBLE)
			owner.indicator.onPageSelected(null, arg0);
		
				
		//如果切换question时所属的音频不一样，则停止播放
		if (PracticeSentenceActivity.isTypeThreeOrSix()) {
			// The new page is compared with the old currentQuestion, so this must run before
			// currentQuestion is overwritten below. If both questions share an audio start,
			// playback continues across the swipe.
			if(owner.activity.findAudioStart(owner.position, arg0) != owner.activity.findAudioStart(owner.position, PracticeSentenceActivity.currentQuestion)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SIX);
				owner.activity.updateProgress(0);
			}
		}
		// This is the same check for the zero/seven group, which ends in TYPE_SEVEN instead of
		// TYPE_SIX.
		if (PracticeSentenceActivity.isTypeZeroOrSeven()) {
			if(owner.activity.findAudioStart(owner.position, arg0) != owner.activity.findAudioStart(owner.position, PracticeSentenceActivity.currentQuestion)) {
				SpeechPlayer.stopPlayback();
				PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SEVEN);
				owner.activity.updateProgress(0);
			}
		}
		
		// This is set only after the comparisons above, which need the previous value.
		PracticeSentenceActivity.currentQuestion = arg0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 页面滑动状态，0为停止
		if (arg0 == 0) {
			// State 0 is ViewPager.SCROLL_STATE_IDLE. currentQuestion is re-read from the pager so
			// it matches where the swipe actually stopped before refreshPage uses it.
			PracticeSentenceActivity.currentQuestion = owner.viewPager.getCurrentItem();
			owner.refreshPage();
		}
		
		Log.d("onPageScrollStateChangedarg0::" + arg0);
	}
}
