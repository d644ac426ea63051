/*
 * Shows a unit's sentence list with summary figures: the smallest listen count, the smallest
 * record count and, when every sentence has been recorded with a non-negative score, their average
 * score, which saveAverageScore also stores. Sentence and course data come only through the static
 * sentenceData, which the caller fills with setSentenceData before starting this screen and which
 * onDestroy sets to null. Back and the title-bar button leave through finishWithResult(-1), which
 * reports RESULT_OK to the caller.
 */
package com.nordaza.code.activity.study;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.study.adapter.StudySentenceAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.BundleFlag;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class PointReadSentenceActivity extends BaseActivity implements View.OnClickListener {

    private XListView sentenceList = null;
    private StudySentenceAdapter adapter = null;

    /**
     * Type key under which saveAverageScore looks up and stores the unit average.
     */
    public static final String POINT_READ_TYPE = "pointread";
    /**
     * Static handoff read in onCreate. onDestroy sets it to null, so each launch needs a fresh
     * setSentenceData call.
     */
    public static BookBundle sentenceData = new BookBundle();
    private ImageView headImage = null;
    private ImageView centerImage = null;
    private ImageView scoreImage = null;
    private TextView scoreText = null;
    private TextView playNumText = null;
    private TextView sayNumText = null;
    private LinearLayout layout = null;
    /**
     * Replaced in onCreate by the UNIT_PATH extra. When that is empty, it is rebuilt from
     * curriculum, book and unit ids.
     */
    private String unitDir = "curriculum_8_book_149_unit_1619/";
    private String bookId = "0";
    private int unitIndex = 0;
    /**
     * Both minimums start at 100. A count from 0 to 100 that is not above the current minimum
     * replaces it, so listens of 3, 1 and 5 show 1. Counts that are all negative or above 100
     * leave 100 shown.
     */
    private int minListen = 100;
    private int minRecord = 100;
    private int totalScore = 0;
    private List<UserMessageModel> userMessages = new ArrayList<>();
    private int unusedIndex = 0;//用不到的参数

    public static void setSentenceData(BookBundle bookBundle) {
        sentenceData = bookBundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KutingshuoLibrary.getInstance();
        // Screens 1500 pixels wide or more get the 4x layout, and both layouts must define the
        // view ids read below.
        if (KutingshuoLibrary.displayMetrics.widthPixels >= 1500) {
            setContentView(R.layout.study_pointread_sentence_activity_4x);
        } else {
            setContentView(R.layout.study_pointread_sentence_activity);
        }
        sentenceList = (XListView) findViewById(R.id.study_pointread_sentence_list);
        headImage = (ImageView) findViewById(R.id.pointread_unit_course_back_head_img);
        centerImage = (ImageView) findViewById(R.id.pointread_unit_course_back_center_img);
        scoreImage = (ImageView) findViewById(R.id.pointread_unit_course_score_img);
        layout = (LinearLayout) findViewById(R.id.pointread_unit_course_layout);
        scoreText = (TextView) findViewById(R.id.pointread_unit_course_score);
        playNumText = (TextView) findViewById(R.id.pointread_unit_course_playnum);
        sayNumText = (TextView) findViewById(R.id.pointread_unit_course_saynum);
        unitIndex = getIntent().getIntExtra(BundleFlag.UNIT_ITEM, 0);
        bookId = getIntent().getStringExtra(BundleFlag.BOOK_ID);
        unitDir = getIntent().getStringExtra(BundleFlag.UNIT_PATH);
        // A launch after an earlier instance's onDestroy without a new setSentenceData still gets
        // an empty bundle here.
        if (CheckUtil.isEmpty(sentenceData)) {
            sentenceData = new BookBundle();
        }
        if (CheckUtil.isEmpty(bookId)) {
            bookId = NetBookModel.getBookId() + "";
        }
        // getBackgroundDrawable comes from the base activity. The header keeps its own background
        // when it returns null.
        if (this.getBackgroundDrawable() != null) {
            headImage.setBackgroundDrawable(this.getBackgroundDrawable());
        }
        //过渡界面 单元封面
        if (!CheckUtil.isEmpty(sentenceData.netUnit)) {
            if (CheckUtil.isEmpty(unitDir)) {
                DebugConfig.getInstance();
                unitDir = "curriculum_" + DebugConfig.curriculumId + "_book_" + bookId + "_unit_" + sentenceData.netUnit.getId() + "/";
            }
            // The cover is cover-unit.jpg inside the unit folder under the app data path, and
            // nothing is set when no drawable comes back.
            Drawable drawable = loadDrawable(KutingshuoLibrary.getInstance().getAppDataPath() + unitDir + "cover-unit.jpg");
            if (!CheckUtil.isEmpty(drawable)) {
                centerImage.setBackgroundDrawable(drawable);
            }
            totalScore = 0;
            //计算总分 获取 listen_minimun ⻓时间获取 record_minimun
            if (!CheckUtil.isEmpty(sentenceData.newCourses)) {
                int scorecount = 0;
                for (int i = 0; i < sentenceData.sentences.size(); i++) {
                    for (int j = 0; j < sentenceData.newCourses.size(); j++) {
                        if (sentenceData.sentences.get(i).getId() == sentenceData.newCourses.get(j).getId()) {
                            sentenceData.sentences.get(i).newCourseModel = sentenceData.newCourses.get(j);
                        }
                    }
                    /********************听最少几遍********************/
                    if (sentenceData.sentences.get(i).newCourseModel.listen >= 0
                            && sentenceData.sentences.get(i).newCourseModel.listen <= minListen) {
                        minListen = sentenceData.sentences.get(i).newCourseModel.listen;
                    }
                    /********************说最少几遍********************/
                    if (sentenceData.sentences.get(i).newCourseModel.record >= 0
                            && sentenceData.sentences.get(i).newCourseModel.record <= minRecord) {
                        minRecord = sentenceData.sentences.get(i).newCourseModel.record;
                    }
                    /********************所有得分加在一起取平均数********************/
                    if (sentenceData.sentences.get(i).newCourseModel.record > 0
                            && sentenceData.sentences.get(i).newCourseModel.score >= 0) {//数据异常情况
                        // Reached only for sentences recorded at least once with a non-negative
                        // score, and only these add to the count and the total.
                        scorecount++;
                        if (sentenceData.sentences.get(i).newCourseModel.score < 0) {
                            totalScore += 0;
                        } else {
                            totalScore += sentenceData.sentences.get(i).newCourseModel.score;
                        }
                    }
                }
                // The average is shown and saved only when every sentence qualified. For example,
                // scores 80, 90 and 70 on three recorded sentences give 240 / 3 = 80 with integer
                // division, while one unrecorded sentence shows "-" and saves nothing.
                if (scorecount == sentenceData.sentences.size() && scorecount > 0) {
                    totalScore /= scorecount;
                    scoreText.setText(totalScore + "");
                    saveAverageScore(totalScore);
                } else {
                    scoreText.setText("-");
                }
                sayNumText.setText(minRecord + "");
                playNumText.setText(minListen + "");
                // Badge and background are looked up for a score of 100 in every branch, not for
                // the computed average.
                scoreImage.setImageResource(SentenceXML.getScoreBadgeRes(100));
                layout.setBackgroundResource(SentenceXML.getScoreBackgroundRes(100));
            } else {
                // Without course records, each sentence's existing record is used as is. The total
                // here adds every non-negative score, but it is averaged only when all sentences
                // qualify, so the result matches the branch above.
                if (!CheckUtil.isEmpty(sentenceData.sentences)) {
                    int scorecount = 0;
                    for (int i = 0; i < sentenceData.sentences.size(); i++) {
                        /********************听最少几遍********************/
                        if (sentenceData.sentences.get(i).newCourseModel.listen >= 0
                                && sentenceData.sentences.get(i).newCourseModel.listen <= minListen) {
                            minListen = sentenceData.sentences.get(i).newCourseModel.listen;
                        }
                        /********************说最少几遍********************/
                        if (sentenceData.sentences.get(i).newCourseModel.record >= 0
                                && sentenceData.sentences.get(i).newCourseModel.record <= minRecord) {
                            minRecord = sentenceData.sentences.get(i).newCourseModel.record;
                        }
                        /********************所有得分加在一起取平均数********************/
                        if (sentenceData.sentences.get(i).newCourseModel.score < 0) {
                            totalScore += 0;
                        } else {
                            totalScore += sentenceData.sentences.get(i).newCourseModel.score;
                        }
                        if (sentenceData.sentences.get(i).newCourseModel.record > 0
                                && sentenceData.sentences.get(i).newCourseModel.score >= 0) {//数据异常情况
                            scorecount++;
                        }
                    }
                    if (scorecount == sentenceData.sentences.size() && scorecount > 0) {
                        totalScore /= scorecount;
                        scoreText.setText(totalScore + "");
                        saveAverageScore(totalScore);
                    } else {
                        scoreText.setText("-");
                    }
                    sayNumText.setText(minRecord + "");
                    playNumText.setText(minListen + "");
                    scoreImage.setImageResource(SentenceXML.getScoreBadgeRes(100));
                    layout.setBackgroundResource(SentenceXML.getScoreBackgroundRes(100));
                } else {
                    // An empty sentence list shows zero counts and no score.
                    sayNumText.setText("0");
                    playNumText.setText("0");
                    scoreText.setText("-");
                    scoreImage.setImageResource(SentenceXML.getScoreBadgeRes(100));
                    layout.setBackgroundResource(SentenceXML.getScoreBackgroundRes(100));
                }
            }
            // The list adapter is built only when the bundle has a unit; otherwise the list has no
            // adapter.
            adapter = new StudySentenceAdapter(this, new PointReadSentenceListener(this));
            sentenceList.setAdapter(adapter);
            sentenceList.setPullLoadEnable(false);
            adapter.setSentences(sentenceData.sentences);
        }
    }

    /**
     * 整个单元的平均分
     *
     * @param avescore
     */
    private void saveAverageScore(int avescore) {
        // Looks up the record by user, unit, section and the point-read type. Only the first match is
        // updated, and only when the value changed.
        String studentId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");//判断是不是同一个
        // Section and unit ids come from preferences and default to 0 when unset.
        int sectionId = PreferencesUtil.getPreferences(BundleFlag.SECTION_ID, 0);
        int unitId = PreferencesUtil.getPreferences(BundleFlag.UNIT_ID, 0);
        // The total row count sets the id of a new row, so with 12 rows stored the new record gets
        // id 13.
        int count = UserMessageModel.getAllListSize();
        userMessages = UserMessageModel.getAllList(studentId, unitId, sectionId, POINT_READ_TYPE);
        if (!CheckUtil.isEmpty(userMessages) && userMessages.size() > 0) {
            if (userMessages.get(0).avescore != avescore) {
                userMessages.get(0).avescore = avescore;
                UserMessageModel.saveOrUpdateList(userMessages);
            }
        } else {
            UserMessageModel.save(new UserMessageModel(++count, studentId, unitId, sectionId, 0, 0, 0, avescore, POINT_READ_TYPE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pointread_titlebar_left_img:
                // -1 tells PointReadActivity that no sentence was picked, so it keeps its current
                // page.
                finishWithResult(-1);
                break;
        }
    }

    /**
     * Always reports RESULT_OK with the index under CHOOSEINDEX, which PointReadActivity reads in
     * onActivityResult and jumps to when it is 0 or more.
     */
    void finishWithResult(int item) {
        Intent intent = new Intent();
        intent.putExtra(BundleFlag.CHOOSEINDEX, item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any SpeechPlayer audio when this screen pauses.
        SpeechPlayer.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the bundle and its sentences are not held after this
        // screen ends.
        sentenceData = null;
        System.gc();
    }

    @Override
    protected void initViews() {
        // Wires the title-bar image to onClick.
        findViewById(R.id.pointread_titlebar_left_img).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling and leaves through finishWithResult(-1), so the caller
        // still gets RESULT_OK.
        finishWithResult(-1);
    }
}
