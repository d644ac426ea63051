package com.nordaza.code.activity.study;

class ControlsHideUpdater implements Runnable {
    final VideoProgressThread thread;

    ControlsHideUpdater(VideoProgressThread videoProgressThread) {
        this.thread = videoProgressThread;
    }

    /**
     * Fades the bars out once the idle time has passed; this runs on the UI thread.
     */
    public void run() {
        this.thread.activity.autoHideControls();
    }
}
