/*
 * Stop-button handler that, unless the type is two, four or forty-one, pauses the shared player
 * rather than stopping it, clears the type to -1 and puts the play button in state 2.
 */
package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;

class LookAndSayStopClickListener implements View.OnClickListener {
    final LookAndSayActivity activity;

    LookAndSayStopClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isTypeTwoFourOrFortyOne()) {
            SpeechPlayer.pausePlayback();
            BaseActivity.setCurrentType(-1);
            activity.setPlayButtonState(2);
        }
    }
}
