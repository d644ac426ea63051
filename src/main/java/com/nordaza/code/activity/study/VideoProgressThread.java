/*
 * Polls playback for VideoPlayActivity in the background. It sets playing, then every 500 ms
 * records the time, samples the position, rereads the duration while it is 1 or less, and posts UI
 * updates through runOnUiThread until playing turns false. Any exception, including an interrupt
 * during sleep, is printed and ends the thread.
 */
package com.nordaza.code.activity.study;

class VideoProgressThread extends Thread {
    final VideoPlayActivity activity;

    VideoProgressThread(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    public void run() {
        try {
            this.activity.playing = true;
            while (this.activity.playing) {
                this.activity.currentTime = System.currentTimeMillis();
                this.activity.runOnUiThread(new ControlsHideUpdater(this));
                this.activity.position = this.activity.videoView.getCurrentPosition();
                // VideoView reports -1 until the video is prepared, so the duration is reread on
                // each tick until it rises above 1.
                if (this.activity.duration <= 1) {
                    this.activity.duration = this.activity.videoView.getDuration();
                    this.activity.seekBar.setMax(this.activity.duration);
                    this.activity.runOnUiThread(new ProgressTextUpdater(this));
                }
                // At position 0 the bar update is skipped.
                if (this.activity.position >= 1) {
                    this.activity.runOnUiThread(new ProgressBarUpdater(this));
                }
                sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
