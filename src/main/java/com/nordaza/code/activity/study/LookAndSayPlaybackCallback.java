/*
 * Player callback for continuous playback of the whole sentence list. Each started track scrolls
 * the list to it. Each finished track counts a listen, saves progress and scrolls, wrapping to the
 * first sentence after the last. Both early exits, for an empty adapter or sentence list, stop the
 * player and return true; every other path returns false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

class LookAndSayPlaybackCallback implements SpeechPlayer.PlayerCallback {

    final LookAndSayActivity activity;

    LookAndSayPlaybackCallback(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPlaybackPrepared(boolean success) {
        return false;
    }

    @Override
    public boolean onTrackStarted(int index) {
        // Without an adapter there is no list to follow, so playback is stopped.
        if (CheckUtil.isEmpty(activity.adapter)) {
            SpeechPlayer.stopPlayback();
            return true;
        }
        activity.scrollToItem(index);
        return false;
    }

    @Override
    public boolean onTrackFinished(int track) {
        if (CheckUtil.isEmpty(activity.sentences)) {
            SpeechPlayer.stopPlayback();
            return true;
        } else if (activity.getCurrentType() == BaseActivity.TYPE_THREE) {
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.adapter.refreshItems();
        } else {
            // Only in-range tracks are counted. When recording is on, the model at currentIndex is
            // saved directly; otherwise the course progress at currentIndex is saved.
            if (track > -1 && track <= activity.sentences.size() - 1) {
                activity.sentences.get(track).newCourseModel.listen++;
                activity.sentences.get(track).newCourseModel.needUpdate = 1;
                if (BaseSayActivity.recording && activity.currentIndex < activity.sentences.size()) {
                    BaseSayActivity.saveCourseModel(activity.sentences.get(activity.currentIndex));
                } else {
                    activity.saveCourseProgress(activity.currentIndex, true, false);
                }
            }
            // after the last sentence, start again from the first one
            if (track >= activity.sentences.size() - 1) {
                // E.g. with 4 sentences, track 3 or more scrolls to 0, while track 1 scrolls to 1.
                track = 0;
            }
            activity.scrollToItem(track);
        }
        return false;
    }

    @Override
    public boolean onPlaybackStopped(boolean manual) {
        return false;
    }
}
