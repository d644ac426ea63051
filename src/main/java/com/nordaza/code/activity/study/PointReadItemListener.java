/*
 * Handles taps on the point-read page view: closing, recolouring, selecting or refreshing a page,
 * playing the model audio, moving on to analysis, and replaying the user's recording. Every
 * handler except close and colour change first stores the position as the activity's currentIndex,
 * which the completion callbacks read later. Play and record install their callback only when a
 * new file starts, so pause and resume keep whichever callback is already set. All boolean
 * handlers return false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.widget.ReadPointPageView;

class PointReadItemListener implements ReadPointPageView.PageItemClickListener {

    final PointReadActivity activity;

    PointReadItemListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCloseRequested(int position) {
        // Finishes the activity; the position is not used.
        activity.finish();
        return false;
    }

    @Override
    public void onColorChanged(int position, String newColor) {
        // Only the colour is stored; needUpdate is not set here.
        activity.sentences.get(position).newCourseModel.clorDisplay = newColor;
    }

    @Override
    public boolean onPageSelected(int position) {
        activity.currentIndex = position;
        activity.stopPlayback(position);
        return false;
    }

    @Override
    public boolean onPageRefresh(int position) {
        // Stores the index and stops any recording before openSentenceActivity runs.
        activity.currentIndex = position;
        activity.stopRecording();
        activity.openSentenceActivity();
        return false;
    }

    @Override
    public boolean onPlayClicked(int position) {
        activity.currentIndex = position;
        activity.stopRecording();
        // A recording replay (type three or six) is stopped and its page reset. The type is set to
        // six and then cleared to -1, so -1 is what remains before the switch.
        if (BaseActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.pagerAdapter.stopPage(activity.currentIndex);
            BaseActivity.setCurrentType(-1);
        }
        switch (SpeechPlayer.getState()) {
            case 0:
            case 3:
                BaseSayActivity.targetCount = 0;
                BaseSayActivity.currentCount = 0;
                // Starts the file, resets the page and sets type zero, and only then installs the
                // completion callback.
                SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath() + BaseSayActivity.unitPathPrefix + activity.sentences.get(position).getMp3(), activity);
                activity.pagerAdapter.stopPage(activity.currentIndex);
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                SpeechPlayer.setListener(new PointReadPlayCompleteCallback(this));
                break;
            case 1:
                SpeechPlayer.pausePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                activity.pagerAdapter.stopPage(activity.currentIndex);
                break;
            case 2:
                SpeechPlayer.resumePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_ZERO);
                activity.pagerAdapter.stopPage(activity.currentIndex);
                break;
        }
        return false;
    }

    @Override
    public boolean onNextClicked(int position) {
        activity.stopRecording();
        activity.currentIndex = position;
        // Each branch stops the player and resets the current page. The type ends at -1 before
        // analyzeSentence in every case.
        if (BaseActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
            activity.pagerAdapter.stopPage(activity.currentIndex);
        }
        if (BaseActivity.isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SIX);
            activity.pagerAdapter.stopPage(activity.currentIndex);
        }
        BaseActivity.setCurrentType(-1);
        activity.analyzeSentence(position);
        return false;
    }

    @Override
    public boolean onRecordClicked(int position) {
        activity.currentIndex = position;
        activity.stopRecording();
        // Model audio (type zero or seven) is stopped and its page reset, leaving type -1.
        if (BaseActivity.isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            BaseActivity.setCurrentType(BaseActivity.TYPE_SEVEN);
            activity.pagerAdapter.stopPage(activity.currentIndex);
            BaseActivity.setCurrentType(-1);
        }
        switch (SpeechPlayer.getState()) {
            case 0:
            case 3:
                BaseSayActivity.targetCount = 0;
                BaseSayActivity.currentCount = 0;
                // Plays the saved recording if recordmp3 is set and the built file exists, else
                // the temporary wav; e.g. an empty recordmp3 goes straight to the temporary wav.
                if (!CheckUtil.isEmpty(activity.sentences.get(position).newCourseModel.recordmp3)) {
                    String path = KutingshuoLibrary.getInstance().getAppDataPath() +
                            activity.buildRecordDir(activity.sentences.get(position)) +
                            activity.buildLastFileName(activity.sentences.get(position));
                    if (FileUtils.checkFileExists(path)) {
                        SpeechPlayer.playFile(path, activity);
                    } else {
                        SpeechPlayer.playTempWav(activity);
                    }
                } else {
                    SpeechPlayer.playTempWav(activity);
                }
                // The record callback and type three are set after playback has been requested.
                SpeechPlayer.setListener(new PointReadRecordCompleteCallback(this));
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
            case 1:
                // Pause and resume keep the existing callback and do not reset the page.
                SpeechPlayer.pausePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
            case 2:
                SpeechPlayer.resumePlayback();
                BaseActivity.setCurrentType(BaseActivity.TYPE_THREE);
                break;
        }
        return false;
    }
}
