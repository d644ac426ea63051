/*
 * Tap handler for a bookshelf row. It reports the flat position through onItemClick first, then
 * the book through onBookClick.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.model.model.NewReadBook;

class SelfBookItemListener implements View.OnClickListener {
	final SelfBookAdapter adapter;
	final int position;
	final NewReadBook book;

	SelfBookItemListener(SelfBookAdapter adapter, int position, NewReadBook book) {
		this.adapter = adapter;
		this.position = position;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position);
		adapter.listener.onBookClick(book);
	}
}
