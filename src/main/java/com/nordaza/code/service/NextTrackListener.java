/*
 * When a playlist track completes, asks SpeechPlayer to advance through its list.
 */
package com.nordaza.code.service;

import android.media.MediaPlayer;

final class NextTrackListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        SpeechPlayer.playNext();
    }
}
