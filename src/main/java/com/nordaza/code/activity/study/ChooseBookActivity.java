/*
 * Book-picking screen: it fills the list with the books cached in the database at once, then asks
 * the server for the book list through a callback that receives this activity. Intent extras
 * decide whether the back button appears and whether choose mode is on.
 */
package com.nordaza.code.activity.study;

import android.os.Bundle;

import com.nordaza.code.activity.study.adapter.ChooseBookAdapter2;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课本: 每行两本, 点击选中
 */
public class ChooseBookActivity extends BaseActivity {
	List<NetBookModel> netBooks = new ArrayList<NetBookModel>();
	boolean chooseBookMode = false;
	ChooseBookAdapter2 listAdapter = null;
	XListView bookListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chooseBookMode = getIntent().getBooleanExtra("CHOOSE_BOOK", false);
		setContentView(R.layout.study_choosebook_activity);
		setCenterText("选择课本");
		// The back button is shown when the extra is absent.
		if (getIntent().getBooleanExtra(AppConstants.SHOW_LEFT_BUTTON_KEY, true)) {
			setLeftText(getString(R.string.string_back));
			setLeftClickListener(new ChooseBookBackListener(this));
		}
		bookListView = (XListView) findViewById(R.id.choose_book_list);
		listAdapter = new ChooseBookAdapter2(this, new BookItemClickListener(this));
		bookListView.setAdapter(listAdapter);
		// Pull-to-load-more is turned off for this list.
		bookListView.setPullLoadEnable(false);
		// Cached rows come first, so the list is not empty while the request runs.
		netBooks.addAll(NetBookModel.getAllList());
		listAdapter.setBooks(netBooks);
		NetLoading.getInstance().studyBookList(this, new ChooseBookRequestCallback(this));
	}
}
