/*
 * On any broadcast it re-requests the book list, but only once the adapter exists, which is after
 * the fragment's view has been created.
 */
package com.nordaza.code.activity.newread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付完成后书城重新请求书单
 */
class StorePayReceiver extends BroadcastReceiver {
	final NewReadBookStoreFragment fragment;

	StorePayReceiver(NewReadBookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.adapter != null) {
			fragment.loadBooks();
		}
	}
}
