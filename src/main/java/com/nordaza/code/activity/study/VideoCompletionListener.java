/*
 * Runs when playback ends, and also after an error, because VideoErrorListener returns false.
 * Clearing playing stops VideoProgressThread's loop. The bar and time text jump to the full
 * duration, the play icon comes back, and onPlaybackFinished rewinds the video and restarts
 * progress polling.
 */
package com.nordaza.code.activity.study;

import android.media.MediaPlayer;

import com.nordaza.ikb.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoCompletionListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    public void onCompletion(MediaPlayer arg0) {
        this.activity.playing = false;
        this.activity.seekBar.setProgress(this.activity.seekBar.getMax());
        this.activity.timeText.setText(this.activity.formatDuration(this.activity.duration));
        this.activity.playButton.setImageResource(R.mipmap.icon_video_play);
        this.activity.onPlaybackFinished();
    }
}
