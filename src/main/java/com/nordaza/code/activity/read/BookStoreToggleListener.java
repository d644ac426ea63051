/*
 * Toggles the fragment's selected book in the static shopping cart, updates the hint to match,
 * then resyncs the cart state and has the cart refresh the adapter.
 */
package com.nordaza.code.activity.read;

import android.view.View;

import com.nordaza.ikb.R;

class BookStoreToggleListener implements View.OnClickListener {

	final BookStoreFragment fragment;

	BookStoreToggleListener(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BookStoreFragment.shoppingCart.toggleBook(false, fragment.selectedBook);
		// Membership is checked after the toggle: a book now in the cart shows the remove label in
		// the delete colour.
		if (fragment.isInShoppingCart(fragment.selectedBook)) {
			fragment.shoppingCartHint.setText("移除");
			fragment.shoppingCartHint.setTextColor(fragment.getResources()
					.getColor(R.color.stydy_read_deletecolor));
		} else {
			fragment.shoppingCartHint.setText("添加");
			fragment.shoppingCartHint.setTextColor(fragment.getResources()
					.getColor(R.color.stydy_read_addcolor));
		}
		fragment.syncShoppingCartState();
		BookStoreFragment.shoppingCart.refreshAdapter(fragment.adapter, fragment.books);
	}

}
