/*
 * Keeps the shared current sentence and question in step with the pager when the user moves to
 * another question group. In two groups of play states it first stops playback. It then records
 * the new group and asks the adapter to show it.
 */
package com.nordaza.code.activity.practice;

import android.support.v4.view.ViewPager;

import com.nordaza.code.service.SpeechPlayer;

/**
 * 切换题组: 停止播放, 显示新题组的第一题
 */
class PracticeSentencePageListener implements ViewPager.OnPageChangeListener {
    final PracticeSentenceActivity activity;

    PracticeSentencePageListener(PracticeSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position equal to currentSentence is ignored, so code that stores the index before
        // moving the pager (as goToNext does) keeps its question index.
        if (position == PracticeBaseActivity.currentSentence) {
            return;
        }
        // Each check stops SpeechPlayer, switches to its paired type and refreshes the progress
        // with 0.
        if (PracticeSentenceActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SIX);
            activity.updateProgress(0);
        }
        if (PracticeSentenceActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_SEVEN);
            activity.updateProgress(0);
        }
        PracticeBaseActivity.currentSentence = position;
        PracticeBaseActivity.currentQuestion = 0;
        activity.pagerAdapter.selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
