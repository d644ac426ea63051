/*
 * Play-all button handler. Unless the global type is two, four or forty-one, it sets type one,
 * starts the activity's playback and puts the play button in state 1; otherwise the tap is
 * ignored.
 */
package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;

class LookAndSayPlayClickListener implements View.OnClickListener {
    final LookAndSayActivity activity;

    LookAndSayPlayClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isTypeTwoFourOrFortyOne()) {
            BaseActivity.setCurrentType(BaseActivity.TYPE_ONE);
            activity.startPlayback();
            activity.setPlayButtonState(1);
        }
    }
}
