/*
 * The handler-side half of SayTimerTask: each run calls onStateChanged(1) on the task's activity.
 */
package com.nordaza.code.activity.study;

class SayTimerTaskRunnable implements Runnable {
    final SayTimerTask task;

    SayTimerTaskRunnable(SayTimerTask sayTimerTask) {
        this.task = sayTimerTask;
    }

    public void run() {
        this.task.activity.onStateChanged(1);
    }
}
