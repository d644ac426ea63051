/*
 * Runnable that requests input focus for the fragment's list view when it runs.
 */
package com.nordaza.code.activity.read;

class BookStoreFocusTask implements Runnable {

	final BookStoreFragment fragment;

	BookStoreFocusTask(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.requestFocus();
	}
}
