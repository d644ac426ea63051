/*
 * Keeps playback in step with the image pager.
 */
package com.nordaza.code.activity.read;

import android.support.v4.view.ViewPager;

import com.nordaza.code.service.SpeechPlayer;

class ReadListenPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReadListenActivity activity;

    ReadListenPageChangeListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // onPointChanged runs on every page change. Only after a finger lift has set
        // pendingPageSync does the page also become the current sentence and restart playback from
        // there. The flag is not cleared here; ReadListenScrollListener clears it.
        activity.onPointChanged(position);
        if (activity.pendingPageSync) {
            activity.pointIndex = position;
            activity.playState = 0;
            SpeechPlayer.stopPlayback();
            activity.togglePlayback(activity.pointIndex);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
