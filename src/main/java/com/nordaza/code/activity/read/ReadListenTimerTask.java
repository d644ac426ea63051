/*
 * Runs on the timer's thread and posts a ReadListenHideRunnable to the activity's handler, so the
 * hide check runs on that handler's thread.
 */
package com.nordaza.code.activity.read;

import java.util.TimerTask;

class ReadListenTimerTask extends TimerTask {
    final ReadListenActivity activity;

    ReadListenTimerTask(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new ReadListenHideRunnable(this));
    }
}
