/*
 * Player callback installed after a point-read play starts. Preparation sets type zero, and a
 * finished track adds a listen and sets needUpdate on the sentence at currentIndex.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;

class PointReadPlayCompleteCallback implements SpeechPlayer.PlayerCallback {
    final PointReadItemListener parent;

    PointReadPlayCompleteCallback(PointReadItemListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPlaybackPrepared(boolean success) {
        BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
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
        // The sentence is chosen by currentIndex at finish time, not by the track number, so the
        // index stored by the tap decides which sentence is counted.
        parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.listen++;
        parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.needUpdate = 1;
        return false;
    }
}
