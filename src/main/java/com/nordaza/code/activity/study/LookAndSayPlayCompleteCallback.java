/*
 * Player callback installed by a single-sentence listen tap. Only the end of a track has an
 * effect; the other events do nothing and return false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

class LookAndSayPlayCompleteCallback implements SpeechPlayer.PlayerCallback {

    final LookAndSayItemListener parent;

    LookAndSayPlayCompleteCallback(LookAndSayItemListener parent) {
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
        if (!CheckUtil.isEmpty(parent.activity.sentences)) {
            // A non-negative track number counts nothing. Only a negative one adds a listen to the
            // sentence at currentIndex, and only when that index lies in the list; e.g. index 5 in
            // a list of 5 is skipped.
            if (track > -1) {
            } else {
                if (parent.activity.currentIndex >= 0 && parent.activity.currentIndex <= parent.activity.sentences.size() - 1) {
                    parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.listen++;
                    parent.activity.sentences.get(parent.activity.currentIndex).newCourseModel.needUpdate = 1;
                }
            }
        }
        // Type seven is set and the list refreshed whether or not a listen was counted, and even
        // when the sentence list is empty.
        BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
        if (!CheckUtil.isEmpty(parent.activity.adapter)) {
            parent.activity.adapter.refreshItems();
        }
        return false;
    }
}
