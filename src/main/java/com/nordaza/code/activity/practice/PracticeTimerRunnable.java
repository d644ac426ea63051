/*
 * Runnable that refreshes an activity's progress by calling updateProgress(0); PracticeTimerTask
 * posts it to the activity's handler.
 */
package com.nordaza.code.activity.practice;

class PracticeTimerRunnable implements Runnable {
    final PracticeBaseActivity activity;

    PracticeTimerRunnable(PracticeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress(0);
    }
}
