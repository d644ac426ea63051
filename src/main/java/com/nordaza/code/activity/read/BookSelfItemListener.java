/*
 * Forwards a bookshelf item click to the fragment, which opens the book at that position in its
 * bookList; clicks are ignored while CheckUtil reports that list empty.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.activity.read.bookshelf.BookshelfAdapter;
import com.nordaza.code.util.CheckUtil;

class BookSelfItemListener implements BookshelfAdapter.BookshelfItemListener {

	final BookSelfFragment fragment;

	BookSelfItemListener(BookSelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		if (!CheckUtil.isEmpty(fragment.bookList)) {
			fragment.openBook(fragment.bookList.get(position));
		}
	}

}
