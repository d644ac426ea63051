/*
 * Reacts to every touch event on a read-listen view, not only finger lifts. It clears
 * ignoreScroll, arms a list sync when playState is -1 or 0, fades in a mostly hidden play button
 * and restarts the idle timer. Returning false lets the view still handle the touch.
 */
package com.nordaza.code.activity.read;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

class ReadListenTouchStartListener implements View.OnTouchListener {
    final ReadListenActivity activity;

    ReadListenTouchStartListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(11)
    public boolean onTouch(View v, MotionEvent event) {
        activity.ignoreScroll = false;

        if (activity.playState == -1 || activity.playState == 0) {
            activity.pendingListSync = true;
        }

        if (!activity.fadeStarted && activity.playButton.getAlpha() <= 0.5f) {
            activity.fadePlayButton(true, 200);
        }

        activity.resetTouchTime();
        return false;
    }
}
