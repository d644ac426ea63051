/*
 * Sends a tap on a row's replay image to the listener's onReplayClick with the position fixed at
 * construction; it is ignored when BaseSayActivity.isTypeTwoFourOrFortyOne() is true or no
 * listener is set.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.activity.study.BaseSayActivity;
import com.nordaza.code.util.CheckUtil;

class ReplayClickListener implements View.OnClickListener {
    final LookAndSayAdapter adapter;
    final int position;

    ReplayClickListener(LookAndSayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (BaseSayActivity.isTypeTwoFourOrFortyOne()) {
            return;
        }
        if (CheckUtil.isEmpty(adapter.listener)) {
            return;
        }
        adapter.listener.onReplayClick(position);
    }
}
