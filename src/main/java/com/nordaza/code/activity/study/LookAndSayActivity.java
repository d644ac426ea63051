/*
 * Drives a unit-reading screen. It loads a unit's sentences from XML under a per-book, per-unit
 * path, attaches stored per-sentence course progress to them, and lists them through an adapter
 * that highlights the current index. Whole-unit playback goes through SpeechPlayer, and recording
 * and scoring of one sentence go through the recorder library. Both report back through
 * onStateChanged, which dispatches on the shared current type rather than on its argument, and
 * most branches reset that type to -1 when a step is done. Scores, best recordings and read flags
 * are written onto each sentence's course model and saved either at once or by the onPause sweep
 * over models flagged needUpdate.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eightd.libspeechane.Recorder;
import com.nordaza.code.activity.study.adapter.LookAndSayAdapter;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.XML.SentenceScoreXML;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ScoreUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 念课文
 */
public class LookAndSayActivity extends BaseSayActivity implements View.OnClickListener{

    /**
     * Record type stored with this screen's user-message rows; ensureUserMessage uses it to look
     * up and create the per-unit row.
     */
    public static final String TEXT_WORD_TYPE = "textword";

    private XListView listView = null;

    /**
     * Replaced in onCreate by the unit passed in the intent. Every sentence path depends on its
     * unitId, id, url and mp3.
     */
    UnitXML unit = new UnitXML();
    /**
     * Created only when a unit was passed, so refreshAdapterPosition guards against null;
     * onDestroy sets it back to null.
     */
    LookAndSayAdapter adapter = null;

    private TextView scoreTitle = null;
    private LinearLayout scoreTitleLayout = null;

    /**
     * 单元 名字
     */
    private String title = "";

    /**
     * 当前单元的用户记录
     */
    private List<UserMessageModel> userMessages = null;

    /**
     * Reads the launch extras, chooses the title area by the recording flag, loads and merges
     * sentence data, then builds the list. The timer starts even when no unit was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the user listens or reads aloud.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.study_lookandsay_activity);
        listView = (XListView) findViewById(R.id.study_lookandsay__list);

        scoreTitle = (TextView) findViewById(R.id.study_lookandsay_score_title);
        // True selects follow-reading mode: the title becomes the fixed practice label, the score
        // header is hidden, and no user-message row is kept. Later saves go through
        // saveCourseModel and the background service instead of saveCourseProgress and the sync
        // service.
        recording = getIntent().getBooleanExtra(AppConstants.LOOKANDSAY_READING_UNIT_IS_POINT_KEY, false);
        unit = (UnitXML) getIntent().getSerializableExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY);
        title = getIntent().getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY);
        bookId = getIntent().getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY);
        scoreTitleLayout = (LinearLayout) findViewById(R.id.study_lookandsay_score_title_lay);
        if (recording) {
            setCenterText("跟读练习");
            scoreTitleLayout.setVisibility(View.GONE);
        } else {
            setCenterText(title);
            scoreTitle.setText(unit.name);
        }
        // With no unit no adapter is created and the list stays empty.
        if (!CheckUtil.isEmpty(unit)) {
            DebugConfig.getInstance();
            // Example: applicationId "abc", book "12" and unit 3 give
            // "curriculum_abc_book_12_unit_3/". The same prefix is later joined to the app data
            // path to find sentence audio and the whole-unit mp3.
            unitPathPrefix = "curriculum_" + DebugConfig.applicationId + "_book_" + bookId + "_unit_" + unit.unitId + "/";
            // Tries the plain sentence format first and falls back to the read-point format. If
            // both return nothing, an empty list is used so later loops over sentences run zero
            // times.
            sentences = SentenceXML.getXMLSentenceData(unitPathPrefix + unit.getUrl());
            if (CheckUtil.isEmpty(sentences)) {
                sentences = SentenceXML.getReadPointXMLSentenceData(unitPathPrefix + unit.getUrl());
            }
            if (CheckUtil.isEmpty(sentences)) {
                sentences = new ArrayList<SentenceXML>();
            }
            // Course models are looked up by unit.id, while the path above uses unit.unitId.
            courseModels = NewCourseModel.getCouseList(unit.id);
            if (!CheckUtil.isEmpty(sentences)) {
                // Restores the last selected sentence, stored under "lookandsay" plus unit.id, and
                // defaults to the first row.
                currentIndex = PreferencesUtil.getPreferences(
                        "lookandsay" + unit.id, 0);
            }
            // Each stored course model goes to the first sentence with a matching id, and the
            // model's id is set to that sentence id. A later model with the same id replaces the
            // earlier one on that sentence.
            if (!CheckUtil.isEmpty(courseModels)) {
                for (int j = 0; j < courseModels.size(); j++) {
                    for (int i = 0; i < sentences.size(); i++) {
                        if (courseModels.get(j).getCurriculumId() == sentences.get(i).getId()) {
                            sentences.get(i).newCourseModel = courseModels
                                    .get(j);
                            sentences.get(i).newCourseModel.id = sentences
                                    .get(i).getId();
                            break;
                        }
                    }
                }
            }
            // Only reading mode keeps a per-unit progress row.
            if (!recording) {
                ensureUserMessage();
            }
            // The adapter gets the restored index so the same row is highlighted. Pull-to-load is
            // switched off because the whole unit is already in memory.
            adapter = new LookAndSayAdapter(this, currentIndex,
                    new LookAndSayItemListener(this));
            listView.setAdapter(adapter);
            listView.setPullLoadEnable(false);
            adapter.refreshItems();
        }

        startTimer();
    }

    /**
     *  用于 获取 userMessage   需要从数据库查找
     */
    private void ensureUserMessage() {
        // 获取 user 信息
        String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
        // Looks up this user's rows for the unit and record type.
        userMessages = UserMessageModel.getAllList(userId, unit.unitId, unit.id, TEXT_WORD_TYPE);
        // A new row's id is the total row count plus one: with 5 rows stored, it gets id 6.
        int userMessageId = UserMessageModel.getAllListSize();
        // With no row, one is created holding the sentence count as its length and zero in the
        // other counters.
        if (CheckUtil.isEmpty(userMessages) || userMessages.size() <= 0) {
            // 自增
            UserMessageModel userMessage = new UserMessageModel(++userMessageId, userId, unit.unitId, unit.id, 0, 0, sentences.size(), 0, TEXT_WORD_TYPE);
            UserMessageModel.save(userMessage);
        } else {
            // Only the first returned row is compared. If the unit's sentence count changed, for
            // example from 8 to 10, that row's length is updated and the list is saved.
            if (userMessages.get(0).length != sentences.size()) {
                userMessages.get(0).length = sentences.size();
                UserMessageModel.saveOrUpdateList(userMessages);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops any recording left running and takes a fresh start time, which onPause writes into
     * models with no creation time. Then re-highlights the current row, resets the play button to
     * play-all and restores the type that onPause saved in userType.
     */
    @Override
    public void onResume() {
        super.onResume();
        KutingshuoLibrary.getInstance();
        KutingshuoLibrary.stopRecord();
        startTime = KutingshuoLibrary.getInstance().getTimeSeconds();

        if (!CheckUtil.isEmpty(unit)) {
        }
        refreshAdapterPosition();
        setPlayButtonState(0);
        setCurrentType(userType);
    }

    /**
     * Skipped before the adapter exists, that is, when no unit was passed.
     */
    private void refreshAdapterPosition() {
        if (!CheckUtil.isEmpty(adapter) && currentIndex >= 0) {
            adapter.setRecordingPosition(currentIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
    }

    /**
     * Moves a running type to a settled one before leaving. Types matched by the recording check
     * become TYPE_FORTY_ONE with the recorder stopped; the two playback checks give TYPE_SEVEN and
     * TYPE_SIX with playback stopped. The settled type is kept in userType so onResume restores it
     * rather than a running state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isTypeTwoFourOrFortyOne()) {
            KutingshuoLibrary.getInstance();
            KutingshuoLibrary.stopRecord();
            setCurrentType(TYPE_FORTY_ONE);
        }
        stopRecording();
        if (isTypeZeroOrSeven()) {
            setCurrentType(TYPE_SEVEN);
            SpeechPlayer.stopPlayback();
        }
        if (isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SIX);
        }
        // 退出的时候启动 退出的那个状态
        userType = getCurrentType();
        // Sweeps every sentence, so each must carry a non-null newCourseModel. A model with
        // createTime 0 or 1 gets this session's startTime. A model marked needUpdate is filled
        // with the student, unit, course, curriculum and book ids and saved, with isread 1 in
        // follow-reading mode and 0 otherwise.
        for (int k = 0; k < sentences.size(); k++) {
            if (sentences.get(k).newCourseModel.createTime <= 1) {
                sentences.get(k).newCourseModel.createTime = startTime;
            }
            if (sentences.get(k).newCourseModel.needUpdate == 1) {
                sentences.get(k).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
                sentences.get(k).newCourseModel.unitId = sentences.get(k).unitId;
                sentences.get(k).newCourseModel.courseId = sentences.get(k).courseId;
                sentences.get(k).newCourseModel.curriculumId = sentences.get(k).id;
                sentences.get(k).newCourseModel.id = sentences.get(k).id;
                sentences.get(k).newCourseModel.bookId = NetBookModel.getBookId();
                if (recording) {
                    sentences.get(k).newCourseModel.isread = 1;
                } else {
                    sentences.get(k).newCourseModel.isread = 0;
                }
                NewCourseModel.saveOrUpdate(sentences.get(k).newCourseModel);
            }
        }
        // Runs on every pause: follow-reading mode starts the background service, reading mode the
        // sync service.
        if (recording) {
            startBackgroundService();
        } else {
            startSyncService();
        }
    }

    /**
     * Stops audio, cancels the timer and drops the list data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeechPlayer.stopPlayback();
        if (!CheckUtil.isEmpty(timer)) {
            timer.cancel();
        }
        adapter = null;
        sentences = null;
        unitModel = null;
        courseModels = null;
        System.gc();
    }

    // ----- View回调 ---------------------------

    @Override
    protected void initViews() {
        setLeftText("返回");
        setLeftClickListener(new LookAndSayCloseClickListener(this));
        setPlayButtonState(0);
    }


    /**
     * 0 shows play-all, 1 pause-all and 2 replay-all, each with its own click listener; any other
     * value leaves the right button unchanged.
     */
    void setPlayButtonState(int state) {
        if (state == 0) {
            setRightImageAndText(-1, R.string.user_study_lookandsay_play_all,
                    new LookAndSayPlayClickListener(this));
        } else if (state == 1) {
            setRightImageAndText(-1, R.string.user_study_lookandsay_pause_all,
                    new LookAndSayStopClickListener(this));
        } else if (state == 2) {
            setRightImageAndText(-1, R.string.user_study_lookandsay_replay_all,
                    new LookAndSayReplayClickListener(this));
        }
    }

    /**
     * Runs the default back handling and then closeActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Clears any queued playlist and returns the button to play-all.
     */
    @Override
    protected void onSentenceReady() {
        SpeechPlayer.clearPlaylist();
        setPlayButtonState(0);
    }

    /**
     * The switch reads getCurrentType(), not newState, so callers such as startPlayback set the
     * type first and then call with 0. Type -1 matches no case, so calls after a reset do nothing
     * until a new type is set.
     */
    @Override
    protected void onStateChanged(int newState) {
        switch (getCurrentType()) {
            case 0:
                // 播放整篇，一行一行滚动连续播放
                updatePlaybackProgress();
                break;
            case 6:
                // 播放整篇之后，刷新adapter
                adapter.notifyDataSetChanged();
                setCurrentType(-1);

                break;
            // Reached when whole-unit playback ends or is stopped. It redraws the list, clears the
            // type and saves the current sentence: through saveCourseModel in follow-reading mode,
            // or as read progress otherwise.
            case 7:
                adapter.notifyDataSetChanged();

                setCurrentType(-1);

                if (recording) {
                    saveCourseModel(sentences.get(currentIndex));
                } else {
                    saveCourseProgress(currentIndex, true, false);
                }
                break;
            case 13:
                setCurrentType(-1);
                break;
            // Scoring has finished. The sentence is flagged for the onPause sweep, the recorder is
            // stopped and the result saved. Clearing pendingScore lets the next recording's result
            // be parsed in case 2/4.
            case 41:
                sentences.get(currentIndex).newCourseModel.needUpdate = 1;
                adapter.refreshItems();
                setCurrentType(-1);

                KutingshuoLibrary.getInstance();
                KutingshuoLibrary.stopRecord();
                // 录音评分结束
                if (recording) {
                    saveCourseModel(sentences.get(currentIndex));
                } else {
                    saveCourseProgress(currentIndex, false, true);
                }
                pendingScore = false;
                break;
            // Runs on each tick while recording. The progress bar follows currentCount, and a
            // result is read only when advanceStep() allows it and no score is pending.
            case 2:
            case 4:
                adapter.refreshSay(currentCount);

                if (advanceStep() && !pendingScore) {
                    String result = Recorder.getInstance().getResult();
                    if (!CheckUtil.isEmpty(result)) {
                        SentenceScoreXML m = ScoreUtil.parse(result);
                        // && binds tighter than ||, so this branch is always taken in TYPE_FOUR.
                        // Otherwise it is taken only while the result is not AudioRecordEnd and
                        // the count is below target. Failing that, the else branch stops recording
                        // and moves to TYPE_FOUR to wait for the final score.
                        if (m.name.compareTo("AudioRecordEnd") != 0 && currentCount < targetCount
                                || TYPE_FOUR == getCurrentType()) {
                            // Results that are not final are ignored, so the next tick reads the
                            // recorder again.
                            if (m.isEnd) {
                                // A failed evaluation counts as an attempt with score 0. The score
                                // display is replaced by one from createScoreXML, the last-attempt
                                // file is deleted, and TYPE_FORTY_ONE makes the next call save the
                                // result.
                                if (m.name.compareTo("AudioFailure") == 0) {
                                    currentCount = targetCount;
                                    sentences.get(currentIndex).newCourseModel.record++;
                                    sentences.get(currentIndex).newCourseModel.score = 0;
                                    sentences.get(currentIndex).newCourseModel.clorDisplay = "";
                                    sentences.get(currentIndex).setSentenceScoreXML(createScoreXML(currentIndex));
                                    File file = new File(KutingshuoLibrary.getInstance().getAppDataPath()
                                            + buildRecordDir(sentences.get(currentIndex))
                                            + buildLastFileName(sentences.get(currentIndex)));
                                    FileUtils.deleteQuietly(file);
                                    setCurrentType(TYPE_FORTY_ONE);
                                    adapter.refreshItems();
                                } else {
                                    if (!CheckUtil.isEmpty(m.mArray)) {
                                        sentences.get(currentIndex).setSentenceScoreXML(m);
                                        int num = 0;
                                        for (int i = 0; i < m.mArray.size(); i++) {
                                            num += m.mArray.get(i).number;
                                        }
                                        // Mean of the entries' numbers times ten, with integer
                                        // division: 8, 9 and 7 sum to 24, and 240 / 3 gives 80.
                                        // The empty-list check above keeps the divisor nonzero.
                                        sentences.get(currentIndex).newCourseModel.score = num * 10 / (m.mArray.size());
                                        // A score equal to or above the best, or a sentence with
                                        // no saved recording yet, takes over the best score and
                                        // the best-recording file. A score of 70 against a best of
                                        // 80 leaves both unchanged.
                                        if (sentences.get(currentIndex).newCourseModel.score >= sentences
                                                .get(currentIndex).newCourseModel.bestScore
                                                || CheckUtil.isEmpty(sentences
                                                .get(currentIndex).newCourseModel.recordmp3)) {
                                            sentences.get(currentIndex).newCourseModel.bestScore = sentences
                                                    .get(currentIndex).newCourseModel.score;
                                            sentences
                                                    .get(currentIndex).newCourseModel.recordmp3 = buildRecordDir(sentences
                                                    .get(currentIndex))
                                                    + buildRecordFileName(sentences
                                                    .get(currentIndex));
                                            copyRecordedFile(buildRecordDir(sentences
                                                            .get(currentIndex)),
                                                    buildRecordFileName(sentences
                                                            .get(currentIndex)));
                                        }
                                        // The latest attempt is always copied under the
                                        // last-attempt name, whatever its score.
                                        copyRecordedFile(buildRecordDir(sentences
                                                        .get(currentIndex)),
                                                buildLastFileName(sentences
                                                        .get(currentIndex)));
                                        sentences.get(currentIndex).newCourseModel.clorDisplay = "";
                                        // Setting the count to target ends the step, and
                                        // TYPE_FORTY_ONE makes the next call save the result.
                                        currentCount = targetCount;
                                        adapter.refreshItems();
                                        setCurrentType(TYPE_FORTY_ONE);
                                    }
                                }
                            }
                        } else {
                            // Counts the attempt, stops the recorder and keeps the audio. A
                            // first-ever recording also becomes the best-recording file.
                            setCurrentType(TYPE_FOUR);
                            sentences.get(currentIndex).newCourseModel.record++;
                            KutingshuoLibrary.getInstance();
                            KutingshuoLibrary.stopRecord();
                            if (CheckUtil.isEmpty(sentences.get(currentIndex).newCourseModel.recordmp3)) {
                                sentences.get(currentIndex).newCourseModel.recordmp3 = buildRecordDir(sentences
                                        .get(currentIndex))
                                        + buildRecordFileName(sentences
                                        .get(currentIndex));
                                copyRecordedFile(buildRecordDir(sentences
                                                .get(currentIndex)),
                                        buildRecordFileName(sentences
                                                .get(currentIndex)));
                            }
                            copyRecordedFile(buildRecordDir(sentences
                                    .get(currentIndex)), buildLastFileName(sentences
                                    .get(currentIndex)));
                            adapter.refreshItems();
                        }
                    }
                }
                break;
            // Once the player is gone the type becomes TYPE_SIX, which the next call handles by
            // redrawing and clearing the type.
            case 3:
                if (CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
                    setCurrentType(TYPE_SIX);
                    adapter.refreshItems();
                }

                break;
        }
    }

    // ----- 播放操作 ------------------------ 相当于 PlayButton
    final void startPlayback() {
        // Zeroes the counters so updatePlaybackProgress reads the new duration on its first tick.
        targetCount = 0;
        currentCount = 0;
        // An active or finished whole-unit play is stopped and handled at once: onStateChanged
        // sees TYPE_SEVEN, saves the current sentence and clears the type. Types 3 and 6 are
        // handled the same way with TYPE_SIX, which only redraws.
        if (isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SEVEN);
            onStateChanged(0);
        }
        if (isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SIX);
            onStateChanged(0);
        }
        // Player states 2 and 1 are answered with actions 4 and 3; any other state starts playback
        // from the beginning.
        if (SpeechPlayer.getState() == 2) {
            SpeechPlayer.applyAction(4);
        } else if (SpeechPlayer.getState() == 1) {
            SpeechPlayer.applyAction(3);
        } else {
            // A unit with its own mp3 plays as one file. Otherwise a playlist of every sentence's
            // mp3, in list order, is played with a callback listener attached.
            if (!CheckUtil.isEmpty(unit.getMp3())) {
                SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getAppDataPath()
                        + unitPathPrefix + unit.getMp3(), this);
            } else {
                SpeechPlayer.setListener(new LookAndSayPlaybackCallback(this));
                List<String> sources = new ArrayList<String>();
                for (int i = 0; i < sentences.size(); i++) {
                    sources.add(KutingshuoLibrary.getInstance().getAppDataPath() + unitPathPrefix
                            + sentences.get(i).getMp3());
                }
                SpeechPlayer.playPlaylist(sources, this);
            }
        }
    }


    /**
     * Reads the offset of the first visible row (0 when nothing is shown) and places the target
     * row at that same offset. For example, a first row at -30 pixels puts row index at -30.
     */
    public void scrollToItem(int index) {
        View item = listView.getChildAt(0);
        int itemTop = 0;
        if (item != null) {
            itemTop = item.getTop();
        }
        adapter.showPlayTools(index);
        listView.setSelection(index);
        listView.setSelectionFromTop(index, itemTop);
    }

    /**
     * Seek-bar listener whose callbacks all do nothing.
     */
    private class EmptySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Called for type 0 while the whole unit plays; MediaPlayer reports position and duration in
     * milliseconds.
     */
    private void updatePlaybackProgress() {
        if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
            if (SpeechPlayer.mediaPlayer.isPlaying()) {
                currentCount = SpeechPlayer.mediaPlayer.getCurrentPosition();

                // startPlayback zeroed targetCount, so the duration is read once per playback and
                // passed to the list as the full length.
                if (targetCount <= 1) {
                    targetCount = SpeechPlayer.mediaPlayer.getDuration();
                    adapter.refreshListen(targetCount);
                }
                if (currentCount >= 1) {
                    adapter.refreshSay(currentCount);
                }

            } else {
                // When the player exists but is not playing, the bar is filled to the end.
                currentCount = targetCount;
                adapter.refreshSay(targetCount);
            }
        } else {
            // With no player the type becomes TYPE_SEVEN, so the next call saves and clears it as
            // a stopped playback.
            setCurrentType(TYPE_SEVEN);
        }
    }

    /**
     * Pushes the new score into the list and redraws its rows.
     */
    @Override
    protected void onScoreChanged(int score) {
        adapter.refreshListen(score);
        adapter.refreshItems();
    }

    /**
     * Time of the previous back press, used by onKeyDown for the two-second double-press exit.
     */
    private long lastBackPressTime = 0;
    /**
     * 是否确认退出课听说
     */
    public boolean confirmExit = false;

    /**
     * Handles only a first back press (repeat count 0). With confirmExit set, a press more than
     * 2000 ms after the last one shows a hint and restarts the window, and a second press inside
     * it kills the whole process. Without confirmExit the screen returns result 1105 and finishes.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (confirmExit) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.toast(getResources().getString(R.string.exit_info));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            } else {
                setResultBack(1105, true);
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Marks the sentence at index as read, stamps it with the student, unit, course, curriculum
     * and book ids, and saves it now. It also flags the model needUpdate so the onPause sweep
     * saves it again.
     */
    public void saveCourseProgress(int index, boolean remindFlag, boolean flag) {
        // A createTime of 1000 or less counts as unset and is replaced with the current time in
        // seconds.
        if (sentences.get(index).newCourseModel.createTime <= 1000) {
            sentences.get(index).newCourseModel.createTime =KutingshuoLibrary.getInstance().getTimeSeconds();
        }
        sentences.get(index).newCourseModel.isread = 1;
        sentences.get(index).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
        sentences.get(index).newCourseModel.unitId = sentences.get(index).unitId;
        sentences.get(index).newCourseModel.courseId = sentences.get(index).courseId;
        sentences.get(index).newCourseModel.curriculumId = sentences.get(index).id;
        sentences.get(index).newCourseModel.id = sentences.get(index).id;
        sentences.get(index).newCourseModel.bookId = NetBookModel.getBookId();
        sentences.get(index).newCourseModel.needUpdate = 1;
        NewCourseModel.saveOrUpdate(sentences.get(index).newCourseModel);
    }

}
