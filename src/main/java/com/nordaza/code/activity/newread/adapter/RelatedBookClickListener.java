/*
 * Passes a tap on a related-book row to the adapter's listener, with the book captured when the
 * row was bound.
 */
package com.nordaza.code.activity.newread.adapter;

import android.view.View;

import com.nordaza.code.model.model.NewReadBook;

class RelatedBookClickListener implements View.OnClickListener {
	final NewReadBookAdapter adapter;
	final NewReadBook book;

	RelatedBookClickListener(NewReadBookAdapter adapter, NewReadBook book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onBookClick(book);
	}
}
