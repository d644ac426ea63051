/*
 * Routes book-store row callbacks to the fragment, using each position as an index into
 * fragment.books. A click opens the book and the detail action shows its details. Add passes the
 * book to the static cart's selectBook. Remove toggles it in the cart, resyncs the cart state and
 * redraws the adapter, but only when the cart is not empty.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.activity.read.bookstore.BookStoreAdapter;
import com.nordaza.code.util.CheckUtil;

class BookStoreItemListener implements BookStoreAdapter.BookStoreListener {

	final BookStoreFragment fragment;

	BookStoreItemListener(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		fragment.openBook(fragment.books.get(position));
	}

	@Override
	public void onRemoveItem(int position) {
		if (!CheckUtil.isEmpty(BookStoreFragment.shoppingCart)) {
			BookStoreFragment.shoppingCart.toggleBook(false, fragment.books.get(position));
			fragment.syncShoppingCartState();
			fragment.adapter.setBooks(fragment.books);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAddItem(int position) {
		BookStoreFragment.shoppingCart.selectBook(fragment.books.get(position));
	}

	@Override
	public void onShowDetail(int position) {
		fragment.showBookDetails(fragment.books.get(position));
	}

}
