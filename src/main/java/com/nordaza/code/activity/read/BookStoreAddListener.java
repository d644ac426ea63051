/*
 * Click handler that opens the fragment's selected book and then closes the details popup if it is
 * showing.
 */
package com.nordaza.code.activity.read;

import android.view.View;

class BookStoreAddListener implements View.OnClickListener {

	final BookStoreFragment fragment;

	BookStoreAddListener(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openBook(fragment.selectedBook);
		if (fragment.detailsPopup != null && fragment.detailsPopup.isShowing()) {
			fragment.detailsPopup.dismiss();
		}
	}

}
