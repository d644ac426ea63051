/*
 * Shows the user's own books in a pull-to-refresh XListView. loadData reads the local list from
 * ReadBook.getSelfBookList, sets loadState to 1 or 0, builds the adapter the first time books
 * exist, and then calls refreshView. With no network, refreshView redraws the local list, or shows
 * a dialog when there are no books. With a network, it requests the shelf from NetLoading with a
 * BookSelfLoadCallback. openBook starts reading when the unit's map.xml is on disk, and otherwise
 * starts a download.
 */
package com.nordaza.code.activity.read;

import android.view.View;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.read.adapter.BaseFragment;
import com.nordaza.code.activity.read.bookshelf.BookshelfAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的书籍
 * 
 */
public class BookSelfFragment extends BaseFragment implements
		XListView.OnRefreshListener {

	/**
	 * Reassigned by each call to newInstance or createInstance, so it refers to the most recently
	 * created fragment.
	 */
	public static BookSelfFragment instance = null;
	private XListView listView = null;
	BookshelfAdapter adapter = null;
	List<ReadBook> bookList = null;
	private ReadActivity readActivity = new ReadActivity();
	int loadState = -1; // 本地书籍状态,0无书籍,1有书籍,-1初始化

	/**
	 * hostActivity is assigned from a static method, so it is a static field shared by every
	 * fragment that reads it. Each call replaces it. createInstance leaves it unchanged.
	 */
	public static BookSelfFragment newInstance(ReadActivity readActivity) {
		hostActivity = readActivity;
		instance = new BookSelfFragment();
		return instance;
	}

	public static BookSelfFragment createInstance() {
		instance = new BookSelfFragment();
		return instance;
	}

	@Override
	public View createView() {

		return View.inflate(this.getActivity(),
				R.layout.study_read_bookself_fragment_layout, null);
	}

	@Override
	public void initView(View rootView) {

		listView = (XListView) rootView.findViewById(R.id.bookself_listview);
		listView.setOnRefreshListener(BookSelfFragment.this);
		listView.setRefreshTime("2000");
		// Pull-up loading stays off; only pull-down refresh is used, through onRefresh.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (PayDialogHelper.getInstance().isPaying()) {
		}

		// The list is reloaded on every resume, so returning from reading or purchasing shows the
		// current shelf.
		loadData();
	}

	/**
	 * A new adapter is built on every call, but it is attached only when the list is non-empty.
	 * With an empty list the field holds the new adapter while listView keeps whatever adapter it
	 * had.
	 */
	void updateList(List<ReadBook> list) {
		adapter = new BookshelfAdapter(getActivity(), new BookSelfItemListener(
				BookSelfFragment.this));
		if (CheckUtil.isEmpty(list) == false) {
			adapter.setBooks(list);
			listView.setAdapter(adapter);
		}
		listView.setPullLoadEnable(false);
	}

	@Override
	public void onRefresh() {

		loadData();
		// stopRefresh is called as soon as loadData returns. It is not tied to the
		// BookSelfLoadCallback result.
		listView.stopRefresh();
	}

	@Override
	public void loadData() {

		if (CheckUtil.isEmpty(bookList)) {

			bookList = null;
			bookList = new ArrayList<ReadBook>();
		}
		// Whatever was created above is replaced here, so bookList holds exactly what
		// getSelfBookList returns, possibly empty or null.
		bookList = ReadBook.getSelfBookList();
		if (CheckUtil.isEmpty(bookList) == false && bookList.size() > 0) {
			// The adapter is built only once. Later loads leave it in place and rely on
			// refreshView, or on the load callback, to update its contents.
			if (CheckUtil.isEmpty(adapter)) {
				updateList(bookList);
			}
			loadState = 1;

		} else {
			loadState = 0;
		}
		refreshView();
	}

	/**
	 * The unit counts as downloaded when map.xml exists. Example: with app data path P,
	 * applicationId A, book id 12 and unit id 3, the file checked is P +
	 * "curriculum_A_book_12_unit_3/map.xml". A missing file starts a zip download for that unit
	 * instead of reading.
	 */
	public void openBook(ReadBook selectedBook) {

		String path = KutingshuoLibrary.getInstance().getAppDataPath();
		String p = path + "curriculum_"
				+ DebugConfig.getInstance().applicationId + "_" + "book" + "_"
				+ selectedBook.getId() + "_" + "unit" + "_"
				+ selectedBook.getUnitId() + "/map.xml";
		File file = new File(p);
		if (file.exists()) {
			readListener.startReading(selectedBook);
		} else {
			FileLoadInfo.downLoadUtilZipRead(BookSelfFragment.this
					.getActivity(), selectedBook.getUnitId(),
					selectedBook.getId(), selectedBook.name, selectedBook);
		}

	}

	private void refreshView() {
		// Refresh the ListView content based on the network status.
		if (BaseActivity.isNetworkAvailable(this.getActivity()) == false) {
			// The local list is redrawn only when books were found and an adapter exists. With
			// loadState 1 but no adapter, nothing is redrawn.
			if (loadState == 1 && CheckUtil.isEmpty(bookList) == false
					&& CheckUtil.isEmpty(adapter) == false) {

				adapter.setBooks(bookList);
				adapter.notifyDataSetChanged();
			} else if (loadState == 0 && CheckUtil.isEmpty(bookList)) { // No network and bookList is empty.
				BaseActivity.showKnownDialogFragment(this.getActivity(),
						"没有网络哦,\n快把网络打开吧!");
			}

		} else {
			// The boolean tells NetLoading whether the shelf tab is the current one (tab 0).
			NetLoading.getInstance().getBookSelfList(getActivity(),
					ReadActivity.getCurrentTab() == 0,
					new BookSelfLoadCallback(BookSelfFragment.this));
		}
	}

	@Override
	public void onRefreshFinish() {

	}
}
