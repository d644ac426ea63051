/*
 * Marks the play button's fade-out as running. When it ends, the button is left fully transparent
 * with the flag cleared. The touch listeners fade it back in once alpha is 0.5 or below and no
 * fade is running.
 */
package com.nordaza.code.activity.read;

import android.view.animation.Animation;

class ReadListenFadeOutListener implements Animation.AnimationListener {
    final ReadListenActivity activity;

    ReadListenFadeOutListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.fadeStarted = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.playButton.setAlpha(0.0f);
        activity.fadeStarted = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
