/*
 * Auto-hides the play button after two seconds without a touch; ReadListenTimerTask posts it to
 * the activity's handler.
 */
package com.nordaza.code.activity.read;

import android.annotation.TargetApi;

class ReadListenHideRunnable implements Runnable {
    final ReadListenTimerTask timerTask;

    ReadListenHideRunnable(ReadListenTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    @TargetApi(11)
    public void run() {
        // Example: last touch at 1000 ms and now 3500 ms gives 2500 > 2000, so a fully opaque
        // button fades out over 2000 ms. A partly faded button is left alone. If a fade is already
        // running, the idle timer restarts instead.
        boolean shouldFade = System.currentTimeMillis() - timerTask.activity.lastTouchTime > 2000L;
        if (!shouldFade || timerTask.activity.playButton.getAlpha() < 1.0f) {
            return;
        }

        if (timerTask.activity.fadeStarted) {
            timerTask.activity.resetTouchTime();
        } else {
            timerTask.activity.fadePlayButton(false, 2000);
        }
    }
}
