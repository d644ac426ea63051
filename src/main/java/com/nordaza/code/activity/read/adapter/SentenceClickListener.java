/*
 * Click listener that reports a fixed sentence position to OnPositionSelectedListener;
 * ReadListenSentenceAdapter attaches one to each bound row.
 */
package com.nordaza.code.activity.read.adapter;

import android.view.View;

class SentenceClickListener implements View.OnClickListener {
	final ReadListenSentenceAdapter.OnPositionSelectedListener listener;
	final int position;

	SentenceClickListener(ReadListenSentenceAdapter.OnPositionSelectedListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onPositionSelected(position);
	}
}
