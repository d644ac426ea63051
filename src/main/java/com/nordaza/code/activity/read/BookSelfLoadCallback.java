/*
 * Handles the bookshelf response from the server. On HTTP 200 it parses a ReadBook result, merges
 * the books into the fragment's bookList, saves the list and refreshes the view; any other status
 * shows a server-busy toast. Each incoming book gets iIsMyBook 0, the current user's id from Token
 * and aveScore -1. When the fragment already holds books, an incoming book with the same id keeps
 * the old entry's unit count, read count and average score. fragment.loadState then chooses
 * between updateList and feeding the adapter directly.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;

import java.util.ArrayList;

class BookSelfLoadCallback extends NetRequest.NetRequestCallback {

	final BookSelfFragment fragment;

	BookSelfLoadCallback(BookSelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void requestSuccess(Exception e, int stateCode, String responseString,
			boolean requestSucess) {
		if (stateCode == 200) {
			ReadBook mBook = ModelParser.parseModel(responseString,
					ReadBook.class);
			// Replaces an empty list with a new one so the clear and addAll calls below have a
			// list to work on.
			if (CheckUtil.isEmpty(fragment.bookList)) {
				fragment.bookList = new ArrayList<ReadBook>();
			}
			if (mBook.CheckCode() && !CheckUtil.isEmpty(mBook.data)) {
				if (CheckUtil.isEmpty(mBook.data.size())
						|| CheckUtil.isEmpty(fragment.bookList)) {
					fragment.bookList.clear();
					fragment.bookList.addAll(mBook.data);
					for (int i = 0; i < fragment.bookList.size(); i++) {
						fragment.bookList.get(i).iIsMyBook = 0;
						fragment.bookList.get(i).studentId = Token
								.getInstance().userMsgModel.id;
						fragment.bookList.get(i).aveScore = -1;
					}
				} else {
					for (int i = 0; i < mBook.data.size(); i++) {
						mBook.data.get(i).iIsMyBook = 0;
						mBook.data.get(i).studentId = Token.getInstance().userMsgModel.id;
						mBook.data.get(i).aveScore = -1;
						// Linear scan that carries local progress over: an incoming book with id 5
						// takes the unit count, read count and average score of the stored book
						// with id 5, overwriting the -1 default set just above.
						for (int j = 0; j < fragment.bookList.size(); j++) {
							if (mBook.data.get(i).id
									.compareTo(fragment.bookList.get(j).id) == 0) {
								mBook.data.get(i).setUnitnum(
										fragment.bookList.get(j).getUnitnum());
								mBook.data.get(i).setReadnum(
										fragment.bookList.get(j).getReadnum());
								mBook.data.get(i).setAveScore(
										fragment.bookList.get(j).getAveScore());
								break;
							}
						}
					}
					// The list is cleared only after the loop, because the loop still reads the
					// old entries to match every incoming book.
					fragment.bookList.clear();
					fragment.bookList.addAll(mBook.data);
				}
				// States 0 and 1 both save the merged list: state 0 hands it to updateList, state
				// 1 pushes it straight into the existing adapter, and any other state saves
				// nothing.
				if (fragment.loadState == 0) {
					ReadBook.saveOrUpdateList(fragment.bookList);
					fragment.updateList(fragment.bookList);
				} else if (fragment.loadState == 1) {
					ReadBook.saveOrUpdateList(fragment.bookList);
					if (!CheckUtil.isEmpty(fragment.bookList)
							&& fragment.bookList.size() > 0) {
						fragment.adapter.setBooks(fragment.bookList);
						fragment.adapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			ToastUtil.toast("服务器繁忙,请稍候再试!");
		}
	}

}
