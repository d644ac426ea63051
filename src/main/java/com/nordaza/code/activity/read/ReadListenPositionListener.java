/*
 * Handles a tap on a sentence in the read-listen list. It brings back the play button, moves the
 * pager and the list to the tapped sentence, and restarts playback when the tap calls for it.
 */
package com.nordaza.code.activity.read;

import android.view.View;

import com.nordaza.code.activity.read.adapter.ReadListenSentenceAdapter;
import com.nordaza.code.service.SpeechPlayer;

class ReadListenPositionListener implements ReadListenSentenceAdapter.OnPositionSelectedListener {
    final ReadListenActivity activity;

    ReadListenPositionListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        int oldIndex = activity.pointIndex;
        activity.resetTouchTime();
        activity.fadePlayButton(true, 200);

        // While both the player state and playState are 1, a tap only shows the button and changes
        // nothing else.
        if (SpeechPlayer.getState() == 1 && activity.playState == 1) {
            activity.fadePlayButton(true, 200);
            return;
        }

        if (position != activity.pointIndex) {
            activity.ignoreScroll = false;
            activity.onPageSelected(position);

            // The first child's top offset is saved before the refresh, so setSelectionFromTop can
            // put the list back at the same pixel position. ignoreScroll is set afterwards, so
            // ReadListenScrollListener skips the resulting scroll events unless pendingListSync is
            // set.
            View firstChild = activity.listView.getChildAt(0);
            int offset = firstChild == null ? 0 : firstChild.getTop();
            activity.listAdapter.refresh();
            activity.listView.setSelection(activity.pointIndex);
            activity.listView.setSelectionFromTop(activity.pointIndex, offset);
            activity.ignoreScroll = true;
        }

        activity.pointIndex = position;
        // Example: oldIndex 2 and a tap on 5 with playState 0 meet the second case, so the player
        // stops and sentence 5 starts. Tapping the current sentence while the player state is 1
        // matches no case.
        boolean shouldTogglePlayback =
                (oldIndex == activity.pointIndex && SpeechPlayer.getState() != 1)
                        || (activity.pointIndex != oldIndex && activity.playState != 1)
                        || (SpeechPlayer.getState() == 2 && activity.playState == 1);

        if (shouldTogglePlayback) {
            SpeechPlayer.stopPlayback();
            activity.playState = 0;
            activity.togglePlayback(position);
        }
    }
}
