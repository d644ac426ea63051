/*
 * TimerTask whose timer thread only posts a PracticeTimerRunnable to the activity's handler, so
 * updateProgress runs on that handler's thread rather than the timer's.
 */
package com.nordaza.code.activity.practice;

import java.util.TimerTask;

/**
 * 每100ms在主线程调用 updateProgress
 */
class PracticeTimerTask extends TimerTask {
    final PracticeBaseActivity activity;

    PracticeTimerTask(PracticeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new PracticeTimerRunnable(activity));
    }
}
