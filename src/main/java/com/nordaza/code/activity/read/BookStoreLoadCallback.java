/*
 * Handles the book-store list response. On HTTP 200 with a passing result code, it replaces
 * fragment.books with the parsed data, syncs the shopping-cart state and rebuilds the list view. A
 * failing result code changes nothing, and any other status shows a server-busy toast.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

class BookStoreLoadCallback extends NetRequest.NetRequestCallback {

	final BookStoreFragment fragment;

	BookStoreLoadCallback(BookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestSuccess(Exception e, int stateCode, String responseString,
			boolean requestSucess) {
		if (stateCode == 200) {
			ReadBook mBooks = ModelParser.parseModel(responseString, ReadBook.class);
			if (mBooks.CheckCode()) {
				fragment.books.clear();
				fragment.books.addAll(mBooks.data);
				fragment.syncShoppingCartState();
				fragment.initListView();
			}
		} else {
			ToastUtil.toast("服务器繁忙,请稍候再试");
		}
	}

}
