/*
 * Runs a sentence-practice screen: it takes a PracticeModel from the launching intent, restores
 * the saved sentence and question position from preferences keyed by user id and course id, and
 * shows the sentences as pages of a ViewPageGroup. Each updateProgress call advances a small state
 * machine kept through getCurrentType/setCurrentType. It polls SpeechPlayer for playback progress
 * and Recorder for speech-scoring results, writes scores and recording paths into the current
 * question, and then redraws the adapter page. currentSentence and currentQuestion index
 * practiceModel.practiceSentenceXMLs and its question lists throughout; they are saved in onStop
 * and can be replaced by the report screen's result. The page receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.nordaza.code.activity.practice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eightd.libspeechane.Recorder;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;
import com.nordaza.code.activity.practice.widget.ViewPageGroup;
import com.nordaza.code.activity.practice.widget.ViewPageGroupAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.SentenceScoreXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ScoreUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import java.io.File;

public class PracticeSentenceActivity extends PracticeBaseActivity implements View.OnClickListener {

    /**
     * Reused by showLoading while it exists; dismissLoading clears it only when it is not showing.
     */
    private Dialog loadingDialog3;//加载动画
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    String title="Practice List";
    /**
     * Filled by countQuestions and also stored under PRACTICE_COUNT_KEY.
     */
    private int totalCount = 0;//总共的题数
    /**
     * Per-sentence flag for countQuestions: true means a type "9" or "3" sentence has not yet
     * counted its one item. It must be true at the start of each sentence.
     */
    private boolean firstOfTypeCounted = true;

    /**
     * Used as the broadcast action, as the receiver's filter action and as the extra key in
     * refresh.
     */
    public static final String VIEW_PAGE_ACTION = "PracticeSentenceActivity_ViewPage";


    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private BroadcastReceiver pageReceiver = new PracticeSentencePageReceiver(this);


    Thread progressThread = new PracticeSentenceDelayThread(this);


    Thread recordThread = new PracticeSentenceLoadThread(this);

    boolean autoPlay = false;
    int pendingIndex = -1;
    boolean isResumed = false;

    /**
     * Set from the report result; while true, every question's answer state is wiped.
     */
    private boolean resetAnswers = false;

    /**
     * The extras must be read before countQuestions, which reads practiceModel.
     * practiceSentenceXMLs must be non-empty, because the course id of element 0 forms every
     * preference key used here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice_question_activity);

        autoAdvance = getIntent().getBooleanExtra(AppConstants.PRACTICE_LOAD_FROM_KEY, true);
        title = getIntent().getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY);
        practiceModel = (PracticeModel) getIntent().getSerializableExtra(AppConstants.PRACTICE_MODEL_KEY);

        countQuestions();

        setCenterText(title);

        // onStop and onActivityResult write this same key; the default is 0 when nothing has been
        // saved yet.
        PracticeModel.isMyAnswer = PreferencesUtil.getPreferences(AppConstants.PRACTICE_LOAD_FROM_ANSWER_STATUS_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId(), 0);

        showLoading(this, "题型加载中...", false, false);

        registerPageReceiver();

        // When isMyAnswer is 1 or more, practice restarts at the first sentence and question;
        // otherwise it resumes at the position saved in onStop.
        if (PracticeModel.isMyAnswer >= 1) {
            currentSentence = 0;
            currentQuestion = 0;
        } else {
            currentSentence = PreferencesUtil.getPreferences(AppConstants.PRACTICE_LOAD_FROM_ITEM_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId(), 0);
            currentQuestion = PreferencesUtil.getPreferences(AppConstants.PRACTICE_LOAD_FROM_SUB_ITEM_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId(), 0);
        }

        startTimer();

    }



    /**
     * A type "9" or "3" sentence counts as one item however many questions it has, and other types
     * count each question. Example: a type "3" sentence with 4 questions plus a type "1" sentence
     * with 2 questions gives 1 + 2 = 3.
     */
    private void countQuestions() {
        totalCount = 0;
        for (int i = 0; i < practiceModel.practiceSentenceXMLs.size(); i ++) {
            if (!CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs.get(i).practiceQuestionXMLs)) {
                for (int j = 0; j < practiceModel.practiceSentenceXMLs.get(i).practiceQuestionXMLs.size(); j ++) {
                    // 题型 9 和 3 每组只计一题
                    if (practiceModel.practiceSentenceXMLs.get(i).type.compareTo("9") == 0 || practiceModel.practiceSentenceXMLs.get(i).type.compareTo("3") == 0) {
                        // Only the first question of such a sentence passes this check, because
                        // the flag is cleared here.
                        if (firstOfTypeCounted) {
                            totalCount ++;
                            firstOfTypeCounted = false;
                        }
                    } else {
                        totalCount ++;
                    }
                }
                // Re-armed after each non-empty sentence, so the next type "9" or "3" sentence
                // counts its own item.
                firstOfTypeCounted = true;
            }
        }
        PreferencesUtil.putPreferences(AppConstants.PRACTICE_COUNT_KEY, totalCount);
    }


    /**
     * This registration must be matched by the unregisterReceiver call in onDestroy.
     */
    private void registerPageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(VIEW_PAGE_ACTION);
        registerReceiver(pageReceiver, filter);
    }

    /**
     * Before the pager exists, it broadcasts VIEW_PAGE_ACTION with value 0 to the page receiver.
     * Otherwise it stops any recording or playback for the user type, parks the state in its
     * resting type, and sets status to -1 so that onPause records the type. Then it preloads the
     * current sentence's page.
     */
    public void refresh() {

        if (CheckUtil.isEmpty(viewPager)) {
            Intent showPage = new Intent(VIEW_PAGE_ACTION);
            showPage.putExtra(VIEW_PAGE_ACTION, 0);
            sendBroadcast(showPage);
        } else {
            if (isUserTypeB()) {
                KutingshuoLibrary.getInstance();
                KutingshuoLibrary.stopRecord();
                setCurrentType(TYPE_FORTY_ONE);
            }
            if (isUserTypeA()) {
                SpeechPlayer.stopPlayback();
                setCurrentType(TYPE_SEVEN);
            }
            if (isUserTypeC()) {
                SpeechPlayer.stopPlayback();
                setCurrentType(TYPE_SIX);
            }
            status = -1;
            pagerAdapter.preloadItem(currentSentence);
        }
    }




    /**
     * The adapter is rebuilt before setup receives it, so the group starts with a populated
     * adapter.
     */
    protected void initViewPager(PracticePlayerControls playerControls) {
        viewPager = (ViewPageGroup) findViewById(R.id.viewpage_group);
        pagerAdapter = new ViewPageGroupAdapter(this, playerControls);
        pagerAdapter.rebuild();
        viewPager.setup(this, pagerAdapter, playerControls);
        viewPager.setOnPageChangeListener(new PracticeSentencePageListener(this));
    }



    @Override
    protected void setupViews() {
        // Practice controls built around this activity are shared by the adapter and the page
        // group.
        initViewPager(new PracticeSentencePlayerControls(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_layout:
                exitWithResult();
                break;

            default:
                break;
        }
    }

    /**
     * Result code 1108 is also what the back key sends in onKeyDown.
     */
    void exitWithResult() {
        setResultBack(1108, true);
        finish();
    }

    /**
     * Request code 100 is the case that onActivityResult handles. The report receives the current
     * position and the whole model.
     */
    final void openReport() {
        Intent intent = new Intent(this, PracticeReportActivity.class);
        intent.putExtra(AppConstants.PRACTICE_LOAD_FROM_ITEM_KEY, currentSentence);
        intent.putExtra(AppConstants.PRACTICE_LOAD_FROM_SUB_ITEM_KEY, currentQuestion);
        intent.putExtra(AppConstants.PRACTICE_MODEL_KEY, practiceModel);
        startActivityForResult(intent, 100);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The listener gets this activity, so the score button can act on it.
     */
    private void showScoreButton() {
        setRightTextButton("成绩单", new PracticeSentenceNextListener(this));
    }

    @Override
    protected void initViews() {
        setLeftText("返回");
        setLeftClickListener(new PracticeSentenceExitListener(this));
    }



    /**
     * Runs refresh each time the screen returns to the front, so audio left over from before is
     * stopped.
     */
    public void onResume() {
        super.onResume();
        isResumed = false;
        refresh();
        if (PracticeModel.isMyAnswer >= 1) {
            showScoreButton();
        }
    }

    /**
     * Both index extras default to 0, so the jump branch runs unless the report returns a negative
     * index. The reset path breaks early and so skips showScoreButton.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    int contentIndex = data.getIntExtra(AppConstants.PRACTICE_LOAD_FROM_ITEM_KEY, 0);
                    int questionIndex = data.getIntExtra(AppConstants.PRACTICE_LOAD_FROM_SUB_ITEM_KEY, 0);
                    resetAnswers = data.getBooleanExtra(AppConstants.PRACTICE_REDO_STATUS_KEY, false);
                    // Saves isMyAnswer at once, under the key that onCreate reads.
                    String key2 = AppConstants.PRACTICE_LOAD_FROM_ANSWER_STATUS_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId();
                    PreferencesUtil.putPreferences(key2, PracticeModel.isMyAnswer);

                    // Reset example: bestScore becomes -1, so the next score, even 0, passes the
                    // score >= bestScore test in updateProgress and becomes the new best.
                    if (resetAnswers) {
                        currentSentence = 0;
                        currentQuestion = 0;
                        for (int j = 0; j < practiceModel.practiceSentenceXMLs.size(); j++) {
                            for (int k = 0; k < practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().size(); k++) {
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setScore(-1);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setBestScore(-1);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setChooseAnswer("");
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setRecordmp3("");
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setClorDisplay("");
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setiLineItem(-1);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setNeedUpdate(1);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setiLineRightItem(-1);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setiChooseLeft(false);
                                practiceModel.practiceSentenceXMLs.get(j).getPracticeQuestionXMLs().get(k).setiChooseRight(false);

                            }
                        }
                        // Jumps to the first page without animation before restarting the first
                        // item.
                        viewPager.setCurrentPage(currentSentence, false);
                        pagerAdapter.restartFirst();
                        resetAnswers = false;
                        break;
                    } else if (contentIndex >= 0 && questionIndex >= 0) {
                        currentSentence = contentIndex;
                        currentQuestion = questionIndex;
                        viewPager.setCurrentPage(currentSentence, false);
                        pagerAdapter.restartFirst();
                    } else {
                        pagerAdapter.updateItem(currentSentence);
                    }

                    showScoreButton();
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Any exception is caught and printed, so one failing call, such as an index out of range,
     * stops only that call.
     */
    @Override
    public void updateProgress(int milisecond) {
        try {
            switch (getCurrentType()) {


                // Playback polling. maxDuration is read from the player only while it is 1 or
                // less, and the page is redrawn only once the position reaches 1 ms. When playback
                // stops, the state moves to TYPE_SEVEN with progress set to maxDuration. With no
                // player, the state stays unchanged.
                case 0:

                    if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
                        if (SpeechPlayer.mediaPlayer.isPlaying()) {
                            PracticeModel.currentProcess = SpeechPlayer.mediaPlayer.getCurrentPosition();
                            if (PracticeModel.maxDuration <= 1) {
                                PracticeModel.maxDuration = SpeechPlayer.mediaPlayer.getDuration();
                            }
                            if (PracticeModel.currentProcess >= 1) {
                                pagerAdapter.updateItem(currentSentence);
                            }
                            break;
                        }
                        setCurrentType(TYPE_SEVEN);
                        PracticeModel.currentProcess = PracticeModel.maxDuration;
                        pagerAdapter.updateItem(currentSentence);
                    }
                    break;

                // Delegated to playOrResume, which also handles a paused or missing player.
                case 1:
                    playOrResume();
                    break;

                // Cases 2 and 4 share the recording path, which runs only when tryAdvance returns
                // true.
                case 2:

                case 4:


                    if (tryAdvance()) {
                        // An empty result leaves the state unchanged, so the same case runs again
                        // on the next call.
                        String promData = Recorder.getInstance().getResult();
                        pagerAdapter.updateItem(currentSentence);

                        if (CheckUtil.isEmpty(promData)) {
                            break;
                        }
                        SentenceScoreXML sentenceScoreXML = ScoreUtil.parse(promData);
                        // This branch handles results other than AudioRecordEnd while progress is
                        // still below maxDuration. A result not marked isEnd only breaks and waits
                        // for the next call.
                        if (sentenceScoreXML.name.compareTo("AudioRecordEnd") != 0
                                && PracticeModel.currentProcess < PracticeModel.maxDuration) {
                            if (sentenceScoreXML.isEnd) {
                                // On failure the score is 0 with an empty score object, and the
                                // last-attempt wav is deleted.
                                if (sentenceScoreXML.name.compareTo("AudioFailure") == 0) {//error
                                    PracticeModel.currentProcess = PracticeModel.maxDuration;
                                    setCurrentType(TYPE_FORTY_ONE);
                                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).score = 0;
                                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).setSentenceScoreXML(createEmptyScore());
                                    pagerAdapter.updateItem(currentSentence);
                                    FileUtils.deleteQuietly(new File(KutingshuoLibrary.getInstance().getAppDataPath() + getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)) + getLastWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion))));
                                    break;
                                }

                                // A final result with no items changes nothing.
                                if (CheckUtil.isEmpty(sentenceScoreXML.mArray)) {
                                    break;
                                }
                                // The score is the item average times 10, using integer division.
                                // Example: items 8, 9, 7 give 24 * 10 / 3 = 80; items 5, 6, 6 give
                                // 170 / 3 = 56.
                                int totalScore = 0;
                                for (int i = 0; i < sentenceScoreXML.mArray.size(); i++) {
                                    totalScore += sentenceScoreXML.mArray.get(i).number;
                                }
                                practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).sentenceScoreXML = sentenceScoreXML;
                                practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).score = totalScore * 10 / sentenceScoreXML.mArray.size();

                                // 分数不低于最高分或尚无录音时，更新最高分和录音
                                if (practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).score >=
                                        practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).bestScore ||
                                        CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).recordmp3)) {

                                    // Because the test is >=, a tie replaces the saved best. The
                                    // best take is copied under the getWavFileName name, and
                                    // recordmp3 points to it.
                                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).bestScore = practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).score;
                                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).recordmp3 = getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)) + getWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion));

                                    copyTempRecording(getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)), getWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)));
                                }

                                // Every scored attempt is also copied under the last-attempt name,
                                // whether or not it is the best.
                                copyTempRecording(getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)), getLastWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)));
                                // Progress jumps to maxDuration so that the page shows the attempt
                                // as complete.
                                PracticeModel.currentProcess = PracticeModel.maxDuration;
                                pagerAdapter.resumeItem(currentSentence);
                                setCurrentType(TYPE_FORTY_ONE);
                            }
                            break;
                        }

                        // 录音结束或进度已到末尾时，保存本次录音
                        if (practiceModel.practiceSentenceXMLs.get(currentSentence).type.compareTo("4") == 0) {
                            // Type "4" sentences keep the take directly as the best recording and
                            // move to TYPE_FORTY_ONE. Other types move to TYPE_FOUR and copy
                            // nothing to the best name here.
                            setCurrentType(TYPE_FORTY_ONE);
                            copyTempRecording(getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)), getWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)));
                        } else {
                            setCurrentType(TYPE_FOUR);
                        }
                        // For both branches above, recordmp3 points to the best-recording path.
                        practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).recordmp3 = getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)) + getWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion));
                        copyTempRecording(getRecordDir(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)), getLastWavFileName(practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion)));
                    }


                    break;
                // Works like case 0, except that it parks at TYPE_SIX and logs the stop.
                case 3:

                    if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
                        if (SpeechPlayer.mediaPlayer.isPlaying()) {
                            PracticeModel.currentProcess = SpeechPlayer.mediaPlayer.getCurrentPosition();
                            if (PracticeModel.maxDuration <= 1) {
                                PracticeModel.maxDuration = SpeechPlayer.mediaPlayer.getDuration();
                            }
                            if (PracticeModel.currentProcess >= 1) {
                                pagerAdapter.updateItem(currentSentence);
                            }
                            break;
                        }
                        setCurrentType(TYPE_SIX);
                        PracticeModel.currentProcess = PracticeModel.maxDuration;
                        pagerAdapter.updateItem(currentSentence);
                        Log.i("RUNNING_PLAY_RECORDER " + "stop");
                    }
                    break;

                // One-shot: it redraws the page and stores the type in status. Setting -1 matches
                // no case, so later calls do nothing until a new type is set.
                case 6:
                    pagerAdapter.updateItem(currentSentence);
                    status = getCurrentType();
                    setCurrentType(-1);
                    break;
                // Same one-shot handling as case 6.
                case 7:
                    pagerAdapter.updateItem(currentSentence);
                    status = getCurrentType();
                    setCurrentType(-1);
                    break;
                // Counts the attempt, marks the question for update, goes idle and then stops the
                // recorder.
                case 41:
                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).recordNum++;
                    practiceModel.practiceSentenceXMLs.get(currentSentence).getPracticeQuestionXMLs().get(currentQuestion).needUpdate = 1;
                    pagerAdapter.selectItem(currentSentence);
                    status = getCurrentType();
                    setCurrentType(-1);
                    KutingshuoLibrary.getInstance();
                    KutingshuoLibrary.stopRecord();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Progress is updated while the player is playing or SpeechPlayer.getState() is not 0. A
     * stopped player finishes the step only if the type is still TYPE_ONE. With no player at all,
     * the step finishes at once.
     */
    private void playOrResume() {
        if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
            if (SpeechPlayer.mediaPlayer.isPlaying() || SpeechPlayer.getState() != 0) {
                PracticeModel.currentProcess = SpeechPlayer.mediaPlayer.getCurrentPosition();
                if (PracticeModel.maxDuration <= 1) {
                    PracticeModel.maxDuration = SpeechPlayer.mediaPlayer.getDuration();
                }
                if (PracticeModel.currentProcess >= 1) {
                    pagerAdapter.updateItem(currentSentence);
                }
            } else {
                if (TYPE_ONE == getCurrentType()) {
                    setCurrentType(TYPE_SEVEN);
                    PracticeModel.currentProcess = PracticeModel.maxDuration;
                    pagerAdapter.updateItem(currentSentence);
                }
            }
        } else {
            setCurrentType(TYPE_SEVEN);
            PracticeModel.currentProcess = PracticeModel.maxDuration;
            pagerAdapter.updateItem(currentSentence);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (status == -1) {
            status = getCurrentType();
        }
        if (isTypeTwoFourOrFortyOne()) {
            KutingshuoLibrary.getInstance();
            KutingshuoLibrary.stopRecord();
            setCurrentType(TYPE_FORTY_ONE);
        }
        if (isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SEVEN);
        }
        if (isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SIX);
        }
        if (PracticeModel.isMyAnswer >= 1) {
            showScoreButton();
        }
        dismissLoading(true);
    }

    /**
     * Tracks whether the activity is between onStart and onStop.
     */
    private boolean isStarted = true;

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        // Saves the keys that onCreate reads. This must run before onDestroy sets practiceModel to
        // null, because the course id comes from it.
        super.onStop();
        isStarted = false;
        String key2 = AppConstants.PRACTICE_LOAD_FROM_ANSWER_STATUS_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId();
        PreferencesUtil.putPreferences(key2, PracticeModel.isMyAnswer);
        PreferencesUtil.putPreferences(AppConstants.PRACTICE_LOAD_FROM_ITEM_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId(), currentSentence);
        PreferencesUtil.putPreferences(AppConstants.PRACTICE_LOAD_FROM_SUB_ITEM_KEY + Token.getInstance().userMsgModel.id + practiceModel.practiceSentenceXMLs.get(0).getCourseId(), currentQuestion);
    }

    @Override
    protected void onDestroy() {
        // practiceModel is dropped after super.onDestroy. The timer is cancelled only if it
        // exists, and the receiver is unregistered exactly once.
        super.onDestroy();
        practiceModel = null;
        if (!CheckUtil.isEmpty(timer)) {
            timer.cancel();
        }
        unregisterReceiver(pageReceiver);
        System.gc();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, ignoring auto-repeat. Returning true
        // marks the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResultBack(1108, true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A new dialog is built when none exists or its context is not the application context. The
     * text and the canclecolse key listener are set only at build time, so a reused dialog is
     * shown again with its old text and str is ignored.
     */
    public void showLoading(Activity activity, String str, boolean canclecolse, boolean outsidecanclose) {

        if (CheckUtil.isEmpty(loadingDialog3) ||
                !loadingDialog3.getContext().equals(activity.getApplicationContext())) {
            //获得一个实例,和context绑定
            loadingDialog3 = null;

            View mDialogView = View.inflate(activity, R.layout.dialog_progressbar, null);
            RelayoutViewTool.relayoutViewWithScale(mDialogView,
                    Library.screenWidthScale);
            loadingDialog3 = DialogManager.getInstance().buildDialog(activity, mDialogView, false);

            TextView txt = (TextView) mDialogView
                    .findViewById(R.id.dialog_loading_txt);
            txt.setText(str);

            loadingDialog3.setOnKeyListener(new PracticeSentenceKeyListener(this, canclecolse));
        } else {
            loadingDialog3.show();
        }
    }

    /**
     * Acts only when olddata is true. It returns true only after dismissing a showing dialog, and
     * keeps that reference for reuse. A hidden or absent dialog clears the reference, so the next
     * showLoading builds a new one.
     */
    public boolean dismissLoading(boolean olddata) {
        if (olddata) {
            if (!CheckUtil.isEmpty(loadingDialog3)) {
                if (loadingDialog3.isShowing()) {
                    loadingDialog3.dismiss();
                    return true;
                } else {
                    loadingDialog3 = null;
                }
            } else {
                loadingDialog3 = null;
            }
        }
        return false;
    }

}
