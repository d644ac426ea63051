/*
 * Report screen for a finished practice, built from a PracticeModel passed as a serializable
 * intent extra. In onCreate the views are looked up and computeScores fills the counters, the
 * subjective-question title and the score list adapter. Leaving with the back key, or through the
 * back button path, sets PracticeModel.isMyAnswer to at least 1 and returns RESULT_OK with redo
 * set to false and positions -1, -1. The redo button only opens a confirm dialog, whose response
 * PracticeReportDialogListener handles.
 */
package com.nordaza.code.activity.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.listener.PracticeReportScoreAdapter;
import com.nordaza.code.activity.report.listview.RListview;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

/**
 * 成绩单页面
 */
public class PracticeReportActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleView = null;
    private TextView correctNumView = null ;
    private TextView totalNumView = null ;
    private TextView wordView = null ;
    private LinearLayout msgLayout = null ;
    private LinearLayout redoLayout = null ;
    private LinearLayout redoButtonLayout = null;

    private RListview listView = null;
    private PracticeReportScoreAdapter adapter = null;
    public PracticeBaseActivity practiceActivity = null;
    public PracticeModel practiceModel = new PracticeModel();
    /**
     * correctCount counts answered items (score >= 0, or isDo == 1 for type "4"), not correct
     * ones.
     */
    int correctCount = 0;
    int totalCount = 0;
    int subjectiveCount = 0;
    /**
     * Makes a group sentence count once; computeScores sets it back to true after each sentence
     * that has questions.
     */
    public boolean isNewGroup = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_score_activity);
        // computeScores reads this model as soon as it is loaded, so the extra must be present
        // when the screen is created.
        practiceModel = (PracticeModel) getIntent().getSerializableExtra(AppConstants.PRACTICE_MODEL_KEY);
        initContentViews();
    }

    private void initContentViews() {
        titleView = (TextView) findViewById(R.id.practice_report_title_tv);
        titleView.setText("");
        correctNumView = (TextView) findViewById(R.id.practice_report_currentnum_tv);
        correctNumView.setText("");
        totalNumView = (TextView) findViewById(R.id.practice_report_sumnum_tv);
        totalNumView.setText("");
        wordView = (TextView) findViewById(R.id.practice_report_word_tv);
        msgLayout = (LinearLayout) findViewById(R.id.practice_report_msg_layout);
        listView = (RListview) findViewById(R.id.practice_report_listview);
        redoLayout = (LinearLayout) findViewById(R.id.practice_report_redo_lay);
        redoButtonLayout = (LinearLayout) findViewById(R.id.practice_report_redo_layout);
        redoButtonLayout.setOnClickListener(this);
        computeScores();
    }

    private void computeScores() {
        // Empty model: a toast is shown and the counters and views stay blank, with no adapter
        // set.
        if (CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs)
                || practiceModel.practiceSentenceXMLs.size() <= 0) {
            ToastUtil.toast("没有成绩");
            return;
        }

        totalCount = 0 ;
        correctCount = 0 ;
        subjectiveCount = 0 ;

        for (int i = 0; i < practiceModel.practiceSentenceXMLs.size(); i++)
        {
            // subjectiveCount adds up the questions of every type "4" sentence. The title is reset
            // on each pass, so what ends up on screen reflects the total after the last sentence.
            if (practiceModel.practiceSentenceXMLs.get(i).getType()
                    .compareTo("4") == 0) {
                for (int j = 0; j < practiceModel.practiceSentenceXMLs.get(i)
                        .getPracticeQuestionXMLs().size(); j++) {
                    subjectiveCount++;
                }
            }

            if (subjectiveCount == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("包含" + subjectiveCount + "道主观题");
            }

            if (!CheckUtil.isEmpty(practiceModel.practiceSentenceXMLs
                    .get(i).practiceQuestionXMLs)) {

                for (int j = 0; j < practiceModel.practiceSentenceXMLs
                        .get(i).practiceQuestionXMLs.size(); j++) {

                    // Groups ("3", "9") add 1 to the total, plus 1 to the answered count when any
                    // of their questions has score >= 0. Example: group scores [-1, 50, -1], type
                    // "4" isDo [1, 0] and type "1" scores [0, -1] give 3 answered of 5, with 2
                    // subjective.
                    if (practiceModel.practiceSentenceXMLs.get(i).type
                            .compareTo("9") == 0 ||
                            practiceModel.practiceSentenceXMLs.get(i).type
                                    .compareTo("3") == 0) {

                        if (this.isNewGroup) {
                            // 整组只计一题, 组内任一题有分即算作已做
                            totalCount++;
                            boolean isRemove = false;
                            for (int k = 0; k < practiceModel.practiceSentenceXMLs
                                    .get(i).practiceQuestionXMLs
                                    .size(); k++) {
                                if (practiceModel.practiceSentenceXMLs
                                        .get(i).practiceQuestionXMLs
                                        .get(k).getScore() >= 0) {
                                    isRemove = true;
                                }
                            }
                            if (isRemove) {
                                correctCount++;
                            }
                            this.isNewGroup = false;
                        }
                    } else if (practiceModel.practiceSentenceXMLs.get(i).type
                            .compareTo("4") == 0) {

                        if (practiceModel.practiceSentenceXMLs.get(i)
                                .practiceQuestionXMLs.get(j).isDo == 1) {
                            correctCount++;
                        }
                        totalCount++;
                    } else {
                        if (practiceModel.practiceSentenceXMLs.get(i)
                                .practiceQuestionXMLs.get(j).getScore() >= 0) {
                            correctCount++;
                        }
                        totalCount++;
                    }
                }
                this.isNewGroup = true;
            }
        }
        // Zero answered is shown as "-" in black; otherwise the number is shown in score_blue.
        if (correctCount == 0) {
            correctNumView.setText("-");
            correctNumView.setTextColor(getResources().getColor(R.color.black));
        } else {
            correctNumView.setTextColor(getResources().getColor(R.color.score_blue));
            correctNumView.setText(correctCount + "");
        }

        this.totalNumView.setText("/" + totalCount);
        // Built after the counts, with this screen and a PracticeReportAnswerListener.
        adapter = new PracticeReportScoreAdapter(this,
                new PracticeReportAnswerListener(this));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        setCenterText("成绩单");
        setLeftButton(R.string.string_back, new PracticeReportClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the result is set.
        super.onBackPressed();
        if (PracticeModel.isMyAnswer <= 0)
            PracticeModel.isMyAnswer = 1;
        this.finishWithResult(false, -1, -1);
    }

    /**
     * 带结果返回: 是否重做及起始题位置
     */
    void finishWithResult(boolean info, int item, int subitem) {
        // The redo flag and the item and subitem to restart from travel back to the caller as
        // extras; -1, -1 is passed when no restart position applies.
        Intent intent = new Intent();
        intent.putExtra(AppConstants.PRACTICE_REDO_STATUS_KEY, info);
        intent.putExtra(AppConstants.PRACTICE_LOAD_FROM_ITEM_KEY, item);
        intent.putExtra(AppConstants.PRACTICE_LOAD_FROM_SUB_ITEM_KEY, subitem);
        setResult(RESULT_OK, intent);

        PracticeReportActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_report_redo_layout:
                DialogManager.getInstance().showDialog(this, "重做练习",
                        "确定要重做练习吗?", null, "确定", "取消",
                        new PracticeReportDialogListener(this));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // computeScores runs only from onCreate, so clearing the model here leaves the counts
        // already shown untouched.
        practiceModel = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled and consumed here, so onBackPressed is not reached
        // for it; repeated events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (PracticeModel.isMyAnswer <= 0)
                PracticeModel.isMyAnswer = 1;

            this.finishWithResult(false, -1, -1);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
