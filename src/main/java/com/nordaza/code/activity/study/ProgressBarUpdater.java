/*
 * VideoProgressThread posts this to the UI thread; it copies the last sampled playback position,
 * in milliseconds, into the seek bar and the elapsed-time text.
 */
package com.nordaza.code.activity.study;

class ProgressBarUpdater implements Runnable {
    final VideoProgressThread thread;

    ProgressBarUpdater(VideoProgressThread videoProgressThread) {
        this.thread = videoProgressThread;
    }

    public void run() {
        this.thread.activity.seekBar.setProgress(this.thread.activity.position);
        this.thread.activity.timeText.setText(this.thread.activity.formatDuration(this.thread.activity.position));
    }
}
