/*
 * Forwards a tap on a grid item to the host adapter's listener, passing the row position captured
 * at construction and the tapped item index; when the host has no listener the tap is ignored.
 */
package com.nordaza.code.activity.practice.listener;

import android.view.View;
import android.widget.AdapterView;

import com.nordaza.code.util.CheckUtil;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final PracticeReportScoreAdapter host;
    final int position;

    OptionItemClickListener(PracticeReportScoreAdapter practicereportscoreadapter, int i) {
        super();
        host = practicereportscoreadapter;
        position = i;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (!CheckUtil.isEmpty(host.listener)) {
            ((Integer) host.sentenceHolder.grid.getTag()).intValue();
            host.listener.onSubQuestionClick(position, i);
        }
    }
}
