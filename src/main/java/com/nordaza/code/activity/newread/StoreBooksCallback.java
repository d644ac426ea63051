/*
 * Network callback for the store's hot-book request. It ignores non-200 responses and any response
 * that arrives after the fragment has detached. A parsed, valid, non-empty list is cached under 0
 * and the fragment's appId, then shown. Empty or invalid results leave the cached list on screen.
 */
package com.nordaza.code.activity.newread;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

class StoreBooksCallback extends RequestInfo.NetRequestCallback {
	final NewReadBookStoreFragment fragment;

	StoreBooksCallback(NewReadBookStoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache) {
		if (statusCode != 200 || fragment.getActivity() == null) {
			return;
		}
		NewReadBook books = ModelParser.parseModel(result, NewReadBook.class);
		if (!CheckUtil.isEmpty(books) && books.CheckCode() && !CheckUtil.isEmpty(books.getData())) {
			NewReadBook.saveOrUpdateHotReadList(books.getData(), 0, fragment.appId);
			fragment.showBooks(books.getData());
		}
	}
}
