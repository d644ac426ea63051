/*
 * ViewPager listener for the point-read pages. Scroll offsets are passed to checkAutoAdvance. A
 * newly selected page stops any model audio or recording replay and becomes currentIndex. Dragging
 * is mirrored into awaitingSentenceResult.
 */
package com.nordaza.code.activity.study;

import android.support.v4.view.ViewPager;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;

class PointReadPageChangeListener implements ViewPager.OnPageChangeListener {

    final PointReadActivity activity;

    PointReadPageChangeListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.checkAutoAdvance(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Model audio ends at type seven and recording replay at type six, each with
        // onStateChanged(0), before the index moves.
        if (BaseActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
            activity.onStateChanged(0);
        }
        if (BaseActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.onStateChanged(0);
        }
        activity.currentIndex = position;
        if (BaseActivity.isTypeOneOrThirteen()) {
        }
        // Resets the newly selected page through the pager adapter.
        activity.pagerAdapter.stopPage(activity.currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only SCROLL_STATE_DRAGGING sets the flag; both idle and settling clear it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.awaitingSentenceResult = true;
        } else {
            activity.awaitingSentenceResult = false;
        }
    }
}
