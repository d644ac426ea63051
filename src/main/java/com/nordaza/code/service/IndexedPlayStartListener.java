/*
 * Once a playlist track is prepared, starts the shared SpeechPlayer player and passes the current
 * track index to the registered callback, if any.
 */
package com.nordaza.code.service;

import android.media.MediaPlayer;
import android.util.Log;

import com.nordaza.code.util.CheckUtil;

final class IndexedPlayStartListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("SpeechChallenge", "start to play");
        SpeechPlayer.mediaPlayer.start();
        if (!CheckUtil.isEmpty(SpeechPlayer.listener)) {
            SpeechPlayer.listener.onTrackStarted(SpeechPlayer.currentIndex);
        }
    }
}
