/*
 * Handles a tap on a sentence row at the position fixed at construction. It is ignored without a
 * listener or when BaseSayActivity.isTypeTwoFourOrFortyOne() is true; otherwise playback in
 * SpeechPlayer state 1 or 2 is stopped, the listener gets the position, and only that row then
 * shows play tools.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.activity.study.BaseSayActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

class ItemClickListener implements View.OnClickListener {
    final LookAndSayAdapter adapter;
    final int position;

    ItemClickListener(LookAndSayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (CheckUtil.isEmpty(adapter.listener)) {
            return;
        }
        if (BaseSayActivity.isTypeTwoFourOrFortyOne()) {
            return;
        }
        if (SpeechPlayer.getState() == 2 || SpeechPlayer.getState() == 1) {
            SpeechPlayer.stopPlayback();
        }
        adapter.listener.onItemClick(position);
        adapter.showPlayTools(position);
    }
}
