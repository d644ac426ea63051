/*
 * On a playback error it rewinds to the start and clears playing so VideoProgressThread stops;
 * returning false lets MediaPlayer call the completion listener afterwards.
 */
package com.nordaza.code.activity.study;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayActivity activity;

    VideoErrorListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.videoView.seekTo(0);
        this.activity.playing = false;
        return false;
    }
}
