/*
 * Reacts to touches on a read-listen view: it arms a page sync when a finger lifts, fades the play
 * button back in and restarts the idle timer.
 */
package com.nordaza.code.activity.read;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

class ReadListenTouchListener implements View.OnTouchListener {
    final ReadListenActivity activity;

    ReadListenTouchListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(11)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting a finger sets pendingPageSync only when playState is -1 or 0;
                // ReadListenPageChangeListener and ReadListenScrollListener act on that flag.
                if (activity.playState == -1 || activity.playState == 0) {
                    activity.pendingPageSync = true;
                    activity.ignoreScroll = false;
                }
                break;
            default:
                break;
        }

        if (!activity.fadeStarted && activity.playButton.getAlpha() <= 0.5f) {
            activity.fadePlayButton(true, 200);
        }

        activity.resetTouchTime();
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
