/*
 * Click listener that reports a fixed page position to ReadListenItemListener; ReadListenAdapter
 * creates one for each page it instantiates.
 */
package com.nordaza.code.activity.read.adapter;

import android.view.View;

class ReadListenPageClickListener implements View.OnClickListener {
	final ReadListenAdapter.ReadListenItemListener listener;
	final int position;

	ReadListenPageClickListener(ReadListenAdapter.ReadListenItemListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onItemClick(position);
	}
}
