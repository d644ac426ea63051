/*
 * The back tap closes the report without redo and with no question selected (-1, -1). isMyAnswer
 * is raised to 1 only when it is zero or below.
 */
package com.nordaza.code.activity.practice;

import android.view.View;

import com.nordaza.code.model.PracticeModel;

/**
 * 返回: 进入查看答案模式
 */
class PracticeReportClickListener implements View.OnClickListener {
    final PracticeReportActivity activity;

    PracticeReportClickListener(PracticeReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PracticeModel.isMyAnswer <= 0)
            PracticeModel.isMyAnswer = 1;
        activity.finishWithResult(false, -1, -1);
    }
}
