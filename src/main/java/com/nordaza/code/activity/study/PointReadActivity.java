/*
 * Shows one unit as swipeable pages. loadUnit reads the unit's sentence XML, attaches stored
 * course records to the sentences, hands them to a pager adapter in PointReadScrollView and then
 * starts a timer. Each tick goes through onStateChanged to onScoreChanged, a state machine keyed
 * on getCurrentType() that drives SpeechPlayer playback and Recorder scoring for the current page.
 * Coming to rest on the last page can open PointReadSentenceActivity, and the index chosen there
 * comes back through onActivityResult. onPause parks active states for onResume to restore, onStop
 * saves flagged course records and onDestroy remembers the page.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.eightd.libspeechane.Recorder;
import com.nordaza.code.activity.study.adapter.PointReadPagerAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.BundleFlag;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.SentenceScoreXML;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.ImageUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ScoreUtil;
import com.nordaza.ikb.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * 自由浏览
 */

public class PointReadActivity extends BaseSayActivity implements View.OnClickListener {
    /**
     * 上层布局
     */
    public PointReadScrollView scrollView = null;
    /**
     * 展示内容
     */
    PointReadPagerAdapter pagerAdapter = null;
    /**
     * 单元
     */
    private int unitIndex = 0;

    /**
     * 跳转标识
     */
    boolean awaitingSentenceResult = false;
    /**
     * 上一次的滑动偏移量，跳转用
     */
    private int lastPosition = -1;
    /**
     * 是否成功跳转标识，防止跳转两次
     */
    private boolean sentenceOpened = false;

    /**
     * Scaled page images keyed by their url relative to the unit folder. getBitmap fills it on
     * demand and onDestroy empties it.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_pointread_activity);
        // The current book's id stands in for bookId when no BOOK_ID extra is given. bookId
        // becomes the "book" part of the unit path prefix.
        bookId = getIntent().getStringExtra(BundleFlag.BOOK_ID);
        // When UNIT_PATH is missing, loadUnit builds the prefix itself, using the bookId settled
        // just below.
        unitPathPrefix = getIntent().getStringExtra(BundleFlag.UNIT_PATH);
        if (CheckUtil.isEmpty(bookId)) {
            bookId = NetBookModel.getBookId() + "";
        }
        scrollView = (PointReadScrollView) findViewById(R.id.hscroll_view);
        scrollView.setSwitchInterface(new PointReadScrollListener(this));

        loadUnit();
    }

    @Override
    protected void onStateChanged(int playerState) {
        // Needs loadUnit to have built pagerAdapter and sentences, and currentIndex must fall
        // inside sentences. The timer's tick also drives the playback/recording states.
        onScoreChanged(playerState);
        // onScoreChanged switches on getCurrentType() and never reads playerState, so this redraw
        // shows whatever progress or score it just set.
        pagerAdapter.refreshSentence(currentIndex, sentences.get(currentIndex));
    }

    @Override
    protected void onSentenceReady() {

    }

    //加载单元
    private void loadUnit() {
        // Without a unit extra nothing below is built, so pagerAdapter stays null while the timer
        // still starts.
        unitModel = (NetUnitModel) (getIntent().getSerializableExtra(BundleFlag.UNIT));
        // unitIndex must be a valid index into the unit's getUnitXMLs() list, both here and again
        // in onDestroy.
        unitIndex = getIntent().getIntExtra(BundleFlag.UNIT_ITEM, 0);
        if (!CheckUtil.isEmpty(unitModel)) {
            if (CheckUtil.isEmpty(unitPathPrefix)) {
                DebugConfig.getInstance();
                // Example: with curriculumId 3, bookId "12" and unit id 45, the prefix is
                // "curriculum_3_book_12_unit_45/".
                unitPathPrefix = "curriculum_" + DebugConfig.curriculumId + "_book_" + bookId + "_unit_" + unitModel.getId() + "/";
            }
            sentences = SentenceXML.getReadPointXMLSentenceData(unitPathPrefix + unitModel.getUnitXMLs().get(unitIndex).getUrl());
            courseModels = NewCourseModel.getCouseList(unitModel.getUnitXMLs().get(unitIndex).id);
            // Reads the page that onDestroy saved under the same key, falling back to the current
            // currentIndex.
            currentIndex = PreferencesUtil.getPreferences("choosePointitem" + unitModel.getUnitXMLs().get(unitIndex).getId(), currentIndex);
            // Gives each stored record to the first sentence whose id equals its curriculumId and
            // sets the record's id to that sentence id. For example, a record with curriculumId 7
            // lands on sentence 7 with id 7. Sentences without a match keep their current record.
            if (!CheckUtil.isEmpty(courseModels) && !CheckUtil.isEmpty(sentences)) {
                for (int i = 0; i < courseModels.size(); i++) {
                    for (int j = 0; j < sentences.size(); j++) {
                        if (courseModels.get(i).getCurriculumId() == sentences.get(j).getId()) {
                            sentences.get(j).newCourseModel = courseModels.get(i);
                            sentences.get(j).newCourseModel.id = sentences.get(j).getId();
                            break;
                        }
                    }
                }
            }
            // Both listeners receive this activity. Pages are reloaded after the adapter is
            // attached, and the restored index is selected last.
            pagerAdapter = new PointReadPagerAdapter(this, new PointReadPagerListener(this), new PointReadItemListener(this));
            scrollView.setAdapter(pagerAdapter);
            pagerAdapter.reloadPages();
            scrollView.setOnPageChangeListener(new PointReadPageChangeListener(this));
            scrollView.setCurrentItem(currentIndex, false);
        }
        startTimer();
    }

    /**
     * 跳转到句子
     */
    final void openSentenceActivity() {
        Intent intent = new Intent(this, PointReadSentenceActivity.class);
        BaseActivity.BookBundle sentenceData = new BaseActivity.BookBundle();
        sentenceData.netUnit = unitModel;
        if (!CheckUtil.isEmpty(courseModels)) {
            sentenceData.newCourses.clear();
            sentenceData.newCourses.addAll(courseModels);
        }
        if (!CheckUtil.isEmpty(sentences)) {
            sentenceData.sentences.clear();
            sentenceData.sentences.addAll(sentences);
        }
        intent.putExtra(BundleFlag.UNIT_ITEM, unitIndex);
        intent.putExtra(BundleFlag.UNIT_PATH, unitPathPrefix);
        intent.putExtra(BundleFlag.BOOK_ID, bookId);
        PointReadSentenceActivity.setSentenceData(sentenceData);
        startActivityForResult(intent, 101);
    }

    //滑到最后一页时跳转到句子列表
    synchronized void checkAutoAdvance(int state, float positionOffset, int positionOffsetPixels) {
        if (awaitingSentenceResult
                && lastPosition <= positionOffsetPixels
                && lastPosition >= positionOffsetPixels
                && lastPosition == positionOffsetPixels
                && !CheckUtil.isEmpty(sentences)
                && scrollView.getCurrentItem() == currentIndex
                && currentIndex >= sentences.size() - 1
                && scrollView.getCurrentItem() >= sentences.size() - 1
                && !sentenceOpened
                && 0f == positionOffset
                && state == currentIndex
                && positionOffsetPixels == 0
                && getCurrentType() != TYPE_ONE
                ) {
            // Set before opening so another matching callback cannot start a second list screen.
            // onResume and onActivityResult clear it.
            sentenceOpened = true;
            openSentenceActivity();
        }
        lastPosition = positionOffsetPixels;
    }

    //跳转到页
    public void scrollToPage(int index) {
        scrollView.scrollToItem(index);
    }

    public void setCurrentPage(int index) {
        scrollView.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the page under the key loadUnit reads, so reopening this unit entry returns to the
        // same page.
        if (!CheckUtil.isEmpty(unitModel)) {
            PreferencesUtil.putPreferences("choosePointitem" + unitModel.getUnitXMLs().get(unitIndex).getId(), currentIndex);
        }
        if (!CheckUtil.isEmpty(pagerAdapter)) {
            pagerAdapter.onReset();
            clearBitmapCache();
        }
        // Stops the timer started in loadUnit so no more ticks reach onStateChanged.
        if (!CheckUtil.isEmpty(timer)) {
            timer.cancel();
        }
        System.gc();
    }

    private void clearBitmapCache() {
        if (!CheckUtil.isEmpty(bitmapCache)) {
            bitmapCache.clear();
        }
    }

    private void loadBitmap(String url) {
        // Reads from the app data path plus the unit prefix plus the url, scales the image with
        // ImageUtil.scaleThumbnail to the fixed bounds shown, and caches whatever comes back.
        Bitmap bitmap = ImageUtil.scaleThumbnail(false, KutingshuoLibrary.getInstance().getAppDataPath() + unitPathPrefix + url, 768, 690);
        bitmapCache.put(url, bitmap);
    }

    public Bitmap getBitmap(String url) {
        // Checking containsKey rather than null means each url is scaled at most once until
        // clearBitmapCache runs, even when the stored bitmap is null.
        if (!bitmapCache.containsKey(url)) {
            loadBitmap(url);
        }
        return bitmapCache.get(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        sentenceOpened = false;
        // Restores the type that onPause saved in userType, then replays the current page when an
        // adapter exists and currentIndex is not negative.
        setCurrentType(userType);
        refreshPage();
    }

    private void refreshPage() {
        if (!CheckUtil.isEmpty(pagerAdapter) && currentIndex >= 0) {
            pagerAdapter.playPage(currentIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moves active states to resting states for the next tick to finish. Types 2, 4 and 41
        // stop the library recorder and become TYPE_FORTY_ONE, 0 and 7 become TYPE_SEVEN, and 3
        // and 6 become TYPE_SIX. The resulting type is kept in userType.
        if (isTypeTwoFourOrFortyOne()) {
            KutingshuoLibrary.getInstance().stopRecord();
            setCurrentType(TYPE_FORTY_ONE);
        }
        stopRecording();
        if (isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SEVEN);
        }

        if (isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SIX);
        }
        userType = getCurrentType();
    }

    @Override
    protected void onStop() {
        super.onStop();
        startTime = KutingshuoLibrary.getInstance().getTimeSeconds();
        if (!CheckUtil.isEmpty(sentences)) {
            for (int i = 0; i < sentences.size(); i++) {
                // Only records with needUpdate == 1, as set in case 41 of onScoreChanged, are
                // filled in and saved, all stamped with the same time in seconds. Every sentence
                // needs a non-null newCourseModel here.
                if (sentences.get(i).newCourseModel.needUpdate == 1) {
                    sentences.get(i).newCourseModel.createTime = startTime;
                    sentences.get(i).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
                    sentences.get(i).newCourseModel.unitId = sentences.get(i).unitId;
                    sentences.get(i).newCourseModel.courseId = sentences.get(i).courseId;
                    sentences.get(i).newCourseModel.curriculumId = sentences.get(i).id;
                    sentences.get(i).newCourseModel.id = sentences.get(i).id;
                    sentences.get(i).newCourseModel.bookId = NetBookModel.getBookId();
                    sentences.get(i).newCourseModel.isread = 0;
                    NewCourseModel.saveOrUpdate(sentences.get(i).newCourseModel);
                }
            }
            // lastPage and the sync both run only when sentences exist.
            unitModel.lastPage = currentIndex;
            startSyncService();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }


    @Override
    protected void onScoreChanged(int score) {
        // Any exception in a step is printed rather than thrown back to onStateChanged or
        // stopPlayback.
        try {
            switch (getCurrentType()) {
                // While playing, currentCount follows the playback position, and targetCount takes
                // the duration if it is still 1 or less. When playback ends, currentCount jumps to
                // targetCount, and TYPE_SEVEN's case then stops the page, resets to -1 and saves
                // the record.
                case 0:
                    if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
                        if (SpeechPlayer.mediaPlayer.isPlaying()) {
                            currentCount = SpeechPlayer.mediaPlayer.getCurrentPosition();
                            if (targetCount <= 1) {
                                targetCount = SpeechPlayer.mediaPlayer.getDuration();
                                pagerAdapter.stopPage(currentIndex);
                            }
                            if (currentCount >= 1) {
                                pagerAdapter.stopPage(currentIndex);
                            }
                        } else {
                            currentCount = targetCount;
                            pagerAdapter.stopPage(currentIndex);
                            setCurrentType(TYPE_SEVEN);
                        }
                    }
                    break;
                // Same as case 0 but ends in TYPE_SIX, whose case only stops the page and resets
                // to -1.
                case 3:
                    if (!CheckUtil.isEmpty(SpeechPlayer.mediaPlayer)) {
                        if (SpeechPlayer.mediaPlayer.isPlaying()) {
                            currentCount = SpeechPlayer.mediaPlayer.getCurrentPosition();
                            if (targetCount <= 1) {
                                targetCount = SpeechPlayer.mediaPlayer.getDuration();
                                pagerAdapter.stopPage(currentIndex);
                            }
                            if (currentCount >= 1) {
                                pagerAdapter.stopPage(currentIndex);
                            }
                        } else {
                            currentCount = targetCount;
                            pagerAdapter.stopPage(currentIndex);
                            setCurrentType(TYPE_SIX);
                        }
                    }
                    break;
                case 1:
                    pagerAdapter.stopPage(currentIndex);
                    break;
                case 13:
                    pagerAdapter.stopPage(currentIndex);
                    setCurrentType(-1);
                    break;
                // The recorder result is read only when advanceStep() returns true and no score is
                // pending.
                case 2:
                case 4:
                    pagerAdapter.stopPage(currentIndex);
                    if (advanceStep()) {
                        if (!pendingScore) {
                            String scoreXML = Recorder.getInstance().getResult();
                            if (!CheckUtil.isEmpty(scoreXML)) {
                                SentenceScoreXML sentenceScoreXML = ScoreUtil.parse(scoreXML);
                                // In type 2, an AudioRecordEnd result or currentCount reaching
                                // targetCount goes to the else branch, which moves to TYPE_FOUR.
                                // Type 4 always comes here and waits for a result with isEnd set.
                                if ((sentenceScoreXML.name.compareTo("AudioRecordEnd") != 0 &&
                                        currentCount < targetCount)
                                        || TYPE_FOUR == getCurrentType()) {
                                    if (sentenceScoreXML.isEnd) {
                                        // AudioFailure stores a zero score from createScoreXML,
                                        // still counts the attempt, deletes the last-take file and
                                        // moves to TYPE_FORTY_ONE.
                                        if (sentenceScoreXML.name.compareTo("AudioFailure") == 0) {
                                            currentCount = targetCount;
                                            sentences.get(currentIndex).setSentenceScoreXML(createScoreXML(currentIndex));//创集一个评分为0 的实体类
                                            sentences.get(currentIndex).newCourseModel.score = 0;
                                            sentences.get(currentIndex).newCourseModel.record += 1;
                                            //停止录音时，如果是失败的录音，则删除掉
                                            FileUtils.deleteQuietly(new File(KutingshuoLibrary.getInstance().getAppDataPath() + buildRecordDir(sentences.get(currentIndex)) + buildLastFileName(sentences.get(currentIndex))));
                                            setCurrentType(TYPE_FORTY_ONE);
                                            pagerAdapter.stopPage(currentIndex);

                                        } else {
                                            if (!CheckUtil.isEmpty(sentenceScoreXML.mArray)) {
                                                sentences.get(currentIndex).setSentenceScoreXML(sentenceScoreXML);
                                                int temp = 0;
                                                // The score is ten times the average of the mArray
                                                // numbers in integer math, so 8, 9 and 9 give 26 *
                                                // 10 / 3 = 86. An empty mArray leaves the type
                                                // unchanged for another tick.
                                                for (int i = 0; i < sentenceScoreXML.mArray.size(); i++) {
                                                    temp += sentenceScoreXML.mArray.get(i).number;
                                                }
                                                sentences.get(currentIndex).newCourseModel.score = temp * 10 / sentenceScoreXML.mArray.size();
                                                // A score at or above the best, or a sentence with
                                                // no saved recording yet, becomes the best and is
                                                // copied under the best-record name. Every scored
                                                // take is also copied under the last-take name.
                                                if (sentences.get(currentIndex).newCourseModel.score >= sentences.get(currentIndex).newCourseModel.bestScore
                                                        || CheckUtil.isEmpty(sentences.get(currentIndex).newCourseModel.recordmp3)) {
                                                    sentences.get(currentIndex).newCourseModel.bestScore = sentences.get(currentIndex).newCourseModel.score;
                                                    sentences.get(currentIndex).newCourseModel.recordmp3 = buildRecordDir(sentences.get(currentIndex)) + buildRecordFileName(sentences.get(currentIndex));
                                                    copyRecordedFile(buildRecordDir(sentences.get(currentIndex)), buildRecordFileName(sentences.get(currentIndex)));
                                                }
                                                copyRecordedFile(buildRecordDir(sentences.get(currentIndex)), buildLastFileName(sentences.get(currentIndex)));
                                                currentCount = targetCount;
                                                pagerAdapter.refreshSentence(currentIndex, sentences.get(currentIndex));
                                                setCurrentType(TYPE_FORTY_ONE);
                                            }
                                        }
                                    }
                                } else {
                                    // Counts the attempt and names the best-record file only on
                                    // the first take. It then copies the take under the last-take
                                    // name before type 4 waits for the score.
                                    setCurrentType(TYPE_FOUR);
                                    sentences.get(currentIndex).newCourseModel.record += 1;
                                    if (CheckUtil.isEmpty(sentences.get(currentIndex).newCourseModel.recordmp3)) {
                                        sentences.get(currentIndex).newCourseModel.recordmp3 = buildRecordDir(sentences.get(currentIndex)) + buildRecordFileName(sentences.get(currentIndex));
                                        copyRecordedFile(buildRecordDir(sentences.get(currentIndex)), buildRecordFileName(sentences.get(currentIndex)));
                                    }
                                    copyRecordedFile(buildRecordDir(sentences.get(currentIndex)), buildLastFileName(sentences.get(currentIndex)));
                                }
                            }
                        }
                    }
                    break;

                // Redraws the page, stops the recorder and flags the record for onStop. It also
                // saves the record now and clears pendingScore so the next take can be scored.
                case 41:
                    pagerAdapter.refreshSentence(currentIndex, sentences.get(currentIndex));
                    setCurrentType(-1);
                    KutingshuoLibrary.getInstance().stopRecord();
                    sentences.get(currentIndex).newCourseModel.needUpdate = 1;
                    saveCourseModel(sentences.get(currentIndex));
                    pendingScore = false;
                    break;
                case 6:
                    pagerAdapter.stopPage(currentIndex);
                    setCurrentType(-1);
                    break;
                case 7:
                    pagerAdapter.stopPage(currentIndex);
                    setCurrentType(-1);
                    saveCourseModel(sentences.get(currentIndex));
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forces the matching end type and runs onScoreChanged at once, so the case 7 or 6 cleanup
     * happens without waiting for a tick. position is not read, and other types are left alone.
     */
    final void stopPlayback(int position) {
        if (isTypeZeroOrSeven()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SEVEN);
            onScoreChanged(0);
        }
        if (isTypeThreeOrSix()) {
            SpeechPlayer.stopPlayback();
            setCurrentType(TYPE_SIX);
            onScoreChanged(0);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                sentenceOpened = false;
                // A non-negative index jumps to that page and makes it current. The -1 sent by
                // back or the title-bar button keeps the current page.
                int index = data.getIntExtra(BundleFlag.CHOOSEINDEX, -1);
                if (index >= 0) {
                    scrollView.setCurrentItem(index, false);
                    currentIndex=index;
                }
                break;
        }

    }
}
