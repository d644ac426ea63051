/*
 * Drives sentence-by-sentence playback on the read-listen screen. When the player finishes a
 * track, this listener saves progress, then either stops or plays the next sentence's audio and
 * moves the pager to match. The other player callbacks do nothing, and every callback returns
 * false.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.ikb.R;

class ReadListenPlaybackListener implements SpeechPlayer.PlayerCallback {
    final ReadListenActivity activity;

    ReadListenPlaybackListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPlaybackPrepared(boolean prepared) {
        return false;
    }

    @Override
    public boolean onTrackStarted(int state) {
        return false;
    }

    @Override
    public boolean onPlaybackStopped(boolean force) {
        return false;
    }

    @Override
    public boolean onTrackFinished(int position) {
        // Progress is saved for the sentence that just finished, as long as pointIndex lies inside
        // the sentence list.
        if (activity.pointIndex + 1 <= activity.sentences.size()) {
            activity.saveCourseProgress(activity.pointIndex, true, false);
        }

        // Only playState 1 continues to the next sentence. Any other value stops the player, sets
        // playState to -1 and shows the play icon.
        if (activity.playState != 1) {
            SpeechPlayer.stopPlayback();
            activity.playState = -1;
            activity.playButton.setBackgroundResource(R.mipmap.study_read_listen_button_play);
            return false;
        }

        // With 5 sentences and pointIndex 4, 5 > 4, so playback stops after the last sentence. At
        // pointIndex 3 it moves on to sentence 4.
        if (activity.pointIndex + 1 > activity.sentences.size() - 1) {
            SpeechPlayer.stopPlayback();
            activity.playState = -1;
            activity.playButton.setBackgroundResource(R.mipmap.study_read_listen_button_play);
            return false;
        }

        activity.ignoreScroll = false;
        activity.pointIndex++;
        // The audio path is the app data path, the book path and the sentence's mp3 name joined by
        // plain string concatenation.
        SpeechPlayer.playFile(
                KutingshuoLibrary.getInstance().getAppDataPath()
                        + activity.bookPath
                        + activity.sentences.get(activity.pointIndex).getMp3(),
                activity
        );
        activity.onPointChanged(activity.pointIndex);

        // If the image matches the previous sentence's, the pager jumps straight to pointIndex.
        // Otherwise the pager arrow-scrolls right (66).
        if (activity.sentences.get(activity.pointIndex).getImg_url()
                .compareTo(activity.sentences.get(activity.pointIndex - 1).getImg_url()) == 0) {
            activity.pager.setCurrentItem(activity.pointIndex);
        } else {
            activity.pager.arrowScroll(66);
        }
        return false;
    }
}
