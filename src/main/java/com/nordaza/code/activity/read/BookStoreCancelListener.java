/*
 * Cancel-click handler: only while the details popup is showing, it rebinds the adapter to the
 * fragment's full book list, redraws it and dismisses the popup.
 */
package com.nordaza.code.activity.read;

import android.view.View;

class BookStoreCancelListener implements View.OnClickListener {

	final BookStoreFragment fragment;

	BookStoreCancelListener(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.detailsPopup != null && fragment.detailsPopup.isShowing()) {
			fragment.adapter.setBooks(fragment.books);
			fragment.adapter.notifyDataSetChanged();
			fragment.detailsPopup.dismiss();
		}
	}

}
