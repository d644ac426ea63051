/*
 * Marks the play button's fade-in as running. When it ends, the button is left fully opaque with
 * the flag cleared, which ReadListenHideRunnable needs before it fades the button out. The idle
 * timer restarts at both ends, so auto-hide counts from the finished fade.
 */
package com.nordaza.code.activity.read;

import android.view.animation.Animation;

class ReadListenFadeInListener implements Animation.AnimationListener {
    final ReadListenActivity activity;

    ReadListenFadeInListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.fadeStarted = true;
        activity.resetTouchTime();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.playButton.setAlpha(1.0f);
        activity.fadeStarted = false;
        activity.resetTouchTime();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
