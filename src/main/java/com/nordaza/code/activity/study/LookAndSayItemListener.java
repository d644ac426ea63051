/*
 * Reacts to taps on sentences in the look-and-say list: selecting, listening to the model audio,
 * recording, replaying the user's recording and colouring a sentence. Most handlers write the
 * tapped index into the activity's currentIndex and drive the shared static SpeechPlayer and the
 * global type held in BaseActivity. Listen and replay first stop any recording and call
 * onSentenceReady. They then install their own completion callback before acting on the player's
 * current state. Say and colour taps mark the sentence's course model with needUpdate = 1.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.activity.study.adapter.LookAndSayAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;

class LookAndSayItemListener implements LookAndSayAdapter.LookAndSayToolsListener {

    final LookAndSayActivity activity;

    LookAndSayItemListener(LookAndSayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.currentIndex = position;
        // Remembers the last tapped position per unit, under a key made of "lookandsay" and the
        // unit id.
        PreferencesUtil.putPreferences("lookandsay" + activity.unit.id, position);
        if (!BaseActivity.isTypeOneOrThirteen()) {
            activity.scrollToItem(activity.currentIndex);
        }
    }

    @Override
    public void onListenClick(int position) {
        activity.stopRecording();
        activity.onSentenceReady();
        // Type three is what onReplayClick sets, so this stops a recording replay and moves to
        // type six before the model audio is handled.
        if (BaseActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.onStateChanged(0);
        }
        // The state is read before the listener is swapped. States 0 and 3 start the file afresh,
        // 1 pauses, 2 resumes, and any other value leaves playback alone.
        int mServiceState = SpeechPlayer.getState();
        activity.currentIndex = position;
        SpeechPlayer.setListener(new LookAndSayPlayCompleteCallback(this));
        switch (mServiceState) {
            case 0:
            case 3:
                // Zero the static counters in BaseSayActivity before a new file starts.
                BaseSayActivity.targetCount = 0;
                BaseSayActivity.currentCount = 0;
                // The path is the app data path, then the unit path prefix, then the sentence's
                // mp3 name.
                SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath() + BaseSayActivity.unitPathPrefix + activity.sentences.get(position).getMp3(), activity);
                activity.adapter.refreshItems();
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                break;
            case 1:
                SpeechPlayer.pausePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                SpeechPlayer.resumePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSayClick(int position) {
        // Clamps the position into the list; e.g. with 5 sentences, 7 becomes 4 and -2 becomes 0.
        if (position >= activity.sentences.size()) {
            position = (activity.sentences.size() - 1);
        }else if (position<=0){
            position = 0;
        }
        SpeechPlayer.stopPlayback();
        activity.stopRecording();
        // Model audio (type zero or seven) ends at type seven, and recording replay (type three or
        // six) ends at type six, each with onStateChanged(0), before analysis starts.
        if (BaseActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
            activity.onStateChanged(0);
        }
        if (BaseActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.onStateChanged(0);
        }
        activity.currentIndex = position;
        // Marks the sentence for update before analyzeSentence runs on it.
        activity.sentences.get(position).newCourseModel.needUpdate = 1;
        activity.analyzeSentence(position);
    }

    @Override
    public void onReplayClick(int position) {
        activity.currentIndex = position;
        activity.stopRecording();
        activity.onSentenceReady();
        if (BaseActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
            activity.onStateChanged(0);
        }
        // The type is set to three before the switch, so every branch below leaves it at three
        // whatever state is found.
        BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
        SpeechPlayer.setListener(new LookAndSayRecordCompleteCallback(this));
        switch (SpeechPlayer.getState()) {
            case 0:
            case 3:
                BaseSayActivity.targetCount = 0;
                BaseSayActivity.currentCount = 0;
                // Plays the saved recording only when recordmp3 is set and the file built from the
                // record dir and last file name exists; otherwise it plays the temporary wav.
                if (!CheckUtil.isEmpty(activity.sentences.get(position).newCourseModel.recordmp3)) {
                    String path = KutingshuoLibrary.getInstance().getAppDataPath() +
                            activity.buildRecordDir(activity.sentences.get(position)) +
                            activity.buildLastFileName(activity.sentences.get(position));
                    if (FileUtils.checkFileLExists(path)) {
                        SpeechPlayer.playFile(path, activity);
                    } else {
                        SpeechPlayer.playTempWav(activity);
                    }
                } else {
                    SpeechPlayer.playTempWav(activity);
                }
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
            case 1:
                SpeechPlayer.pausePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
            case 2:
                SpeechPlayer.resumePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
        }
        // Redraws the list once after the switch, including when the state matches no case.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSentenceColored(int position, String clor) {
        // Stores the colour string and marks the sentence for update; playback is not touched.
        activity.currentIndex = position;
        activity.sentences.get(position).newCourseModel.clorDisplay = clor;
        activity.sentences.get(position).newCourseModel.needUpdate = 1;
    }
}
