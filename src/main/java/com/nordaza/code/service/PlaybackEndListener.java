/*
 * When a single file finishes, reports index -1 to any registered callback, the same value sent
 * when the file is missing.
 */
package com.nordaza.code.service;

import android.media.MediaPlayer;

import com.nordaza.code.util.CheckUtil;

final class PlaybackEndListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!CheckUtil.isEmpty(SpeechPlayer.listener)) {
            SpeechPlayer.listener.onTrackFinished(-1);
        }
    }
}
