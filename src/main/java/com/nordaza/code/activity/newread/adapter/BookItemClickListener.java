/*
 * Per-row click handler that passes the row's position and book, both captured at bind time, to
 * the list's BookClickListener.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.model.model.NewReadBook;

class BookItemClickListener implements View.OnClickListener {
	final BookListAdapter.BookClickListener listener;
	final int position;
	final NewReadBook book;

	BookItemClickListener(BookListAdapter.BookClickListener listener, int position, NewReadBook book) {
		this.listener = listener;
		this.position = position;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		listener.onBookClick(position, book);
	}
}
