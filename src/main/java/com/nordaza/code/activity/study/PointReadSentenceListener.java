/*
 * Handles taps in the sentence list of the point-read sentence screen, working on the static
 * sentenceData of PointReadSentenceActivity. Listening plays the user's recording, a colour result
 * is stored, and a play tap ends the screen with that position. Say and score taps do nothing.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.activity.study.adapter.StudySentenceAdapter;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

class PointReadSentenceListener implements StudySentenceAdapter.SentenceListener {
    final PointReadSentenceActivity activity;

    PointReadSentenceListener(PointReadSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListenClick(int position) {
        // Recording stops first. The recordmp3 value is joined directly to the app data path, and
        // the temporary wav is played when it is empty.
        KutingshuoLibrary.getInstance().stopRecord();
        if (!CheckUtil.isEmpty(PointReadSentenceActivity.sentenceData.sentences.get(position).newCourseModel.recordmp3)) {
            SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath() + PointReadSentenceActivity.sentenceData.sentences.get(position).newCourseModel.recordmp3, activity);
        } else {
            SpeechPlayer.playTempWav(activity);
        }
    }

    @Override
    public void onSayClick(int position) {
    }

    @Override
    public void onRecordDone(int position, String clor) {
        PointReadSentenceActivity.sentenceData.sentences.get(position).newCourseModel.clorDisplay = clor;
    }

    @Override
    public void onPlayClick(int position) {
        activity.finishWithResult(position);
    }

    @Override
    public void onScoreClick(int position) {

    }
}
