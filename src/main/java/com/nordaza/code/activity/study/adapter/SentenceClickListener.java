/*
 * Click handler for one sentence row: it keeps the row position fixed at bind time and forwards
 * play clicks to the adapter's listener.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class SentenceClickListener implements View.OnClickListener {
    final int position;
    final StudySentenceAdapter adapter;

    SentenceClickListener(StudySentenceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(!CheckUtil.isEmpty(adapter.listener)){
            adapter.listener.onPlayClick(position);
            // Redraws every row after the listener runs, so any state the listener changed is
            // shown.
            adapter.notifyDataSetChanged();
        }
    }
}
