/*
 * Tapping a question on the report card closes the report without redo and passes the indices
 * back. A top-level question sends subitem 0 and a sub-question sends its own index; both calls
 * return true.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.activity.practice.listener.PracticeReportScoreAdapter;

/**
 * 点击成绩单中的题: 回到这道题
 */
class PracticeReportAnswerListener implements PracticeReportScoreAdapter.QuestionClickListener {
    final PracticeReportActivity activity;

    PracticeReportAnswerListener(PracticeReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQuestionClick(int item) {
        activity.finishWithResult(false, item, 0);
        return true;
    }

    @Override
    public boolean onSubQuestionClick(int item, int subitem) {
        activity.finishWithResult(false, item, subitem);
        return true;
    }
}
