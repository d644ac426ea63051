/*
 * Player callback installed by a point-read record tap. Preparation sets type three. When the
 * track finishes, the type becomes six and the player is stopped. Other events return false with
 * no effect.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;

class PointReadRecordCompleteCallback implements SpeechPlayer.PlayerCallback {
    final PointReadItemListener parent;

    PointReadRecordCompleteCallback(PointReadItemListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPlaybackPrepared(boolean success) {
        BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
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
    public boolean onTrackFinished(int track){
        BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
        SpeechPlayer.stopPlayback();
        return false;
    }
}
