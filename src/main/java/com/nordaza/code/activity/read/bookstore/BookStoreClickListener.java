/*
 * Routes clicks from a bookstore row to BookStoreListener according to the clicked view's id,
 * using the position the adapter gave it.
 */
package com.nordaza.code.activity.read.bookstore;

import android.view.View;

import com.nordaza.ikb.R;

class BookStoreClickListener implements View.OnClickListener {
	final BookStoreAdapter adapter;
	final int position;

	BookStoreClickListener(BookStoreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookstore_item_read:
			adapter.listener.onItemClick(position);
			break;
		case R.id.bookstore_item_cart:
			adapter.listener.onRemoveItem(position);
			break;
		case R.id.bookstore_item_buy:
			adapter.listener.onAddItem(position);
			break;
		// Clicks on the row itself, whose id matches no button, reach onShowDetail.
		default:
			adapter.listener.onShowDetail(position);
			break;
		}
	}
}
