/*
 * Click handler that passes the selected book to the static shopping cart's selectBook and then
 * dismisses the details popup if it is showing.
 */
package com.nordaza.code.activity.read;

import android.view.View;

class BookStoreDeleteListener implements View.OnClickListener {

	final BookStoreFragment fragment;

	BookStoreDeleteListener(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BookStoreFragment.shoppingCart.selectBook(fragment.selectedBook);
		if (fragment.detailsPopup != null && fragment.detailsPopup.isShowing()) {
			fragment.detailsPopup.dismiss();
		}
	}

}
