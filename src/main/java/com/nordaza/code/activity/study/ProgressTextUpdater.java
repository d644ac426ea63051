/*
 * VideoProgressThread posts this to the UI thread each time it rereads the duration; it shows the
 * video's total length in the full-time text.
 */
package com.nordaza.code.activity.study;

class ProgressTextUpdater implements Runnable {
    final VideoProgressThread thread;

    ProgressTextUpdater(VideoProgressThread videoProgressThread) {
        this.thread = videoProgressThread;
    }

    public void run() {
        this.thread.activity.fullTimeText.setText(this.thread.activity.formatDuration(this.thread.activity.duration));
    }
}
