/*
 * Sets controlsVisible when the one-second fade-out ends. Despite its name, the flag then marks
 * the bars as faded out, and VideoPlayActivity's click handlers use it to fade them back in.
 */
package com.nordaza.code.activity.study;

import android.view.animation.Animation;

class VideoAnimationListener implements Animation.AnimationListener {
    final VideoPlayActivity activity;

    VideoAnimationListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.controlsVisible = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
