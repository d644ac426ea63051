/*
 * Implements the bottom player controls for the sentence practice screen. Most actions first store
 * the given indexes in PracticeBaseActivity's static currentSentence and currentQuestion. They
 * then drive SpeechPlayer, the recorder and the activity's current type. toggle reads that type to
 * decide whether a second press pauses or resumes instead of starting new audio. Navigation moves
 * the pager and selects the adapter item, or opens the report past the last group.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.activity.practice.widget.PracticePlayerControls;
import com.nordaza.code.activity.study.BaseSayActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;

/**
 * 练习底部按钮的动作: 播放原音, 录音, 播放录音, 重做, 答案切换, 翻页
 */
class PracticeSentencePlayerControls implements PracticePlayerControls {
    final PracticeSentenceActivity activity;

    PracticeSentencePlayerControls(PracticeSentenceActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the shared indexes that the page listener, the page receiver and setShowMyAnswer
     * read.
     */
    private void select(int sentenceIndex, int questionIndex) {
        PracticeBaseActivity.currentSentence = sentenceIndex;
        PracticeBaseActivity.currentQuestion = questionIndex;
    }

    /** 暂停/继续正在播放的音频; 返回 false 表示没有在播放 */
    private boolean toggle(int type) {
        // Only audio started by the same button, or a current type of TYPE_ONE, can be paused or
        // resumed; otherwise the caller starts fresh playback.
        if (activity.getCurrentType() != type && activity.getCurrentType() != PracticeSentenceActivity.TYPE_ONE) {
            return false;
        }
        // SpeechPlayer state 1 leads to a pause and state 2 to a resume; any other state returns
        // false, so playback starts from the beginning.
        if (SpeechPlayer.getState() == 1) {
            SpeechPlayer.pausePlayback();
            return true;
        } else if (SpeechPlayer.getState() == 2) {
            SpeechPlayer.resumePlayback();
            return true;
        }
        return false;
    }

    /** 播放原音 */
    @Override
    public void setPosition(int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
        if (toggle(0)) {
            return;
        }
        // A negative start from findAudioStart means this question's own audio is used; otherwise
        // the question at index start supplies it.
        int start = activity.findAudioStart(sentenceIndex, questionIndex);
        PracticeQuestionXML question = activity.getQuestion(sentenceIndex, start < 0 ? questionIndex : start);
        // When the question or its mp3 name is empty nothing plays and the current type stays
        // unchanged.
        if (CheckUtil.isEmpty(question) || CheckUtil.isEmpty(question.getMp3())) {
            return;
        }
        PracticeBaseActivity.resetProgress(0);
        // Source audio lives under the app data path plus PracticeModel.PATH_DIR, whereas the
        // user's own recordings below are joined to the app data path alone.
        SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath() + PracticeModel.PATH_DIR + question.getMp3(), activity);
        PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_ZERO);
    }

    /** 录音并评分 */
    @Override
    public void showSentence(int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
        SpeechPlayer.stopPlayback();
        String text = BaseSayActivity.formatRecordText(activity.getQuestion(sentenceIndex, questionIndex).getRecord());
        PracticeBaseActivity.resetProgress(30 + 6 * text.split(" ").length);
        PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_TWO);
        KutingshuoLibrary.startRecord(text);
    }

    /** 播放自己的录音 */
    @Override
    public void showQuestion(int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
        if (toggle(3)) {
            return;
        }
        String mp3 = activity.getQuestion(sentenceIndex, questionIndex).recordmp3;
        if (CheckUtil.isEmpty(mp3)) {
            return;
        }
        PracticeBaseActivity.resetProgress(0);
        SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath() + mp3, activity);
        PracticeSentenceActivity.setCurrentType(PracticeSentenceActivity.TYPE_THREE);
    }

    /** 重做本题 */
    @Override
    public void setProgress(int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
        SpeechPlayer.stopPlayback();
        // The type is cleared to -1, and the question loses its score, chosen answer, recording
        // and colour display, so restartItem redraws the group as not yet done.
        PracticeSentenceActivity.setCurrentType(-1);
        PracticeQuestionXML question = activity.getQuestion(sentenceIndex, questionIndex);
        question.setScore(-1);
        question.setChooseAnswer("");
        question.setRecordmp3("");
        question.setClorDisplay("");
        question.isDo = 0;
        question.setNeedUpdate(1);
        activity.pagerAdapter.restartItem(sentenceIndex);
    }

    /** 1: 显示我的答案, 0: 显示正确答案 */
    @Override
    public void setShowMyAnswer(boolean recording, int mode, int questionIndex) {
        // The arguments are not used: group and question come from the shared current indexes, and
        // only mode 1 sets the flag to true.
        int s = PracticeBaseActivity.currentSentence;
        String type = activity.getSentence(s).type;
        // Groups of type "3" or "9" keep one answer flag for the whole group; every other type
        // keeps a flag per question.
        if (type.compareTo("3") == 0 || type.compareTo("9") == 0) {
            activity.getSentence(s).isMyAnswer = mode == 1;
        } else {
            activity.getQuestion(s, PracticeBaseActivity.currentQuestion).isMyAnswer = mode == 1;
        }
    }

    /** 按住参考答案 */
    @Override
    public void setPlaying(boolean isPlaying, int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
    }

    @Override
    public void goToNext(int sentenceIndex, int questionIndex) {
        // An index at or past the group count, e.g. 5 with five groups, opens the report instead
        // of moving the pager.
        if (sentenceIndex >= activity.practiceModel.practiceSentenceXMLs.size()) {
            activity.openReport();
            return;
        }
        select(sentenceIndex, questionIndex);
        // The indexes were stored first, so the page listener treats this position as current and
        // skips its reset; selectItem is called here instead.
        activity.viewPager.setCurrentPage(sentenceIndex, true);
        activity.pagerAdapter.selectItem(sentenceIndex);
    }

    /** 最后一题之后: 成绩单 */
    @Override
    public void goToQuestion(int sentenceIndex, int questionIndex) {
        select(sentenceIndex, questionIndex);
        activity.openReport();
    }

    @Override
    public void showAnswer(int sentenceIndex, int questionIndex) {
    }

    @Override
    public void showHint(int sentenceIndex, int questionIndex) {
    }

    @Override
    public void showTranslation(int sentenceIndex, int questionIndex) {
    }

    @Override
    public void startAll() {
    }

    @Override
    public void stopAll() {
        SpeechPlayer.stopPlayback();
    }

    @Override
    public boolean isPlayable(int sentenceIndex) {
        // Every group is reported as playable.
        return true;
    }
}
