/*
 * On each run, this timer task posts a SayTimerTaskRunnable to the activity's handler instead of
 * acting on the timer thread.
 */
package com.nordaza.code.activity.study;

import java.util.TimerTask;

class SayTimerTask extends TimerTask {
    final BaseSayActivity activity;

    SayTimerTask(BaseSayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.post(new SayTimerTaskRunnable(this));
    }
}
