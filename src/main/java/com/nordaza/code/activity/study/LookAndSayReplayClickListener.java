/*
 * Button handler that, unless the type is two, four or forty-one, toggles the shared player, sets
 * type one and puts the play button in state 1, whichever way the toggle went.
 */
package com.nordaza.code.activity.study;

import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;

class LookAndSayReplayClickListener implements View.OnClickListener {
    final LookAndSayActivity activity;

    LookAndSayReplayClickListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!BaseActivity.isTypeTwoFourOrFortyOne()) {
            SpeechPlayer.togglePlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_ONE);
            activity.setPlayButtonState(1);
        }
    }
}
