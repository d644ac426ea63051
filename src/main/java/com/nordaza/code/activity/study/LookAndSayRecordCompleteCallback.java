/*
 * Player callback installed by a replay tap. When the recording finishes, it sets type six,
 * refreshes the list if an adapter exists and stops the player. The other events do nothing and
 * return false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

class LookAndSayRecordCompleteCallback implements SpeechPlayer.PlayerCallback {

    final LookAndSayItemListener parent;

    LookAndSayRecordCompleteCallback(LookAndSayItemListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPlaybackPrepared(boolean success) {
        return false;
    }

    @Override
    public boolean onTrackStarted(int index) {
        return false;
    }

    @Override
    public boolean onPlaybackStopped(boolean manual) {
        return false;
    }

    @Override
    public boolean onTrackFinished(int track) {
        BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
        if (!CheckUtil.isEmpty(parent.activity.adapter)) {
            parent.activity.adapter.refreshItems();
        }
        SpeechPlayer.stopPlayback();
        return false;
    }
}
