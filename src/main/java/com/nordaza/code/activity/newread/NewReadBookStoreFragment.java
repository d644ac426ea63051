/*
 * Book-store tab of the new-reading screen, showing hot books in a three-column grid. Loading
 * waits until the view exists and the tab is visible, then runs once. Cached books for the app id
 * are shown first, then a network request follows, and StoreBooksCallback saves and shows the
 * fresh list. A pay-result broadcast, registered for the fragment's lifetime, triggers a new
 * request. Tapping a book opens the pay screen, opens an already unpacked unit, or downloads it
 * first.
 */
package com.nordaza.code.activity.newread;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.activity.newread.adapter.BookListAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadFragment;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.List;

/**
 * 新阅读-书城页面：热门绘本，先显示缓存再请求；支付结果广播 payAction 后重新请求
 */
public class NewReadBookStoreFragment extends BaseNewReadFragment implements BookListAdapter.BookClickListener {

	private BaseNewReadActivity activity;
	private RecyclerView recyclerView;
	BookListAdapter adapter;
	/**
	 * Starts at 7 and is reread from the preference key appid when the view is created. It is the
	 * key for both the cache and the request.
	 */
	int appId = 7;
	private boolean viewReady = false;
	private boolean loaded = false;
	private StorePayReceiver payReceiver = new StorePayReceiver(this);

	@SuppressLint("ValidFragment")
	public NewReadBookStoreFragment(BaseNewReadActivity activity, LibraryNewReadFragmentActivity.NewReadFragmentCallback callback) {
		super(activity, callback);
		this.activity = activity;
	}

	public NewReadBookStoreFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so payAction broadcasts are
		// handled for the fragment's whole life.
		getActivity().registerReceiver(payReceiver, new IntentFilter(LibraryNewReadFragmentActivity.payAction));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(payReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_read_bookstore_layout, container, false);
		appId = PreferencesUtil.getPreferences("appid", 7);
		recyclerView = (RecyclerView) view.findViewById(R.id.new_read_bookstore_recyclerview);
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		adapter = new BookListAdapter(activity, this);
		recyclerView.setAdapter(adapter);
		viewReady = true;
		loadIfReady();
		return view;
	}

	@Override
	protected void loadIfReady() {
		// Called from onCreateView and from setUserVisibleHint, and whichever call comes second
		// starts the load. The loaded flag limits it to one run per fragment instance.
		if (viewReady && visibleToUser && !loaded) {
			loaded = true;
			List<NewReadBook> cache = NewReadBook.getHotReadList(0, appId);
			if (!CheckUtil.isEmpty(cache)) {
				showBooks(cache);
			}
			// Requested even when cached books were shown, so the grid is refreshed with server
			// data.
			loadBooks();
		}
	}

	void loadBooks() {
		NetLoading.getInstance().getNewReadHotRead(activity, false, appId, new StoreBooksCallback(this));
	}

	void showBooks(List<NewReadBook> books) {
		adapter.setData(books);
		adapter.notifyDataSetChanged();
	}

	/** 收费未购买去支付；否则已下载则打开，未下载先下载 */
	@Override
	public void onBookClick(int position, NewReadBook book) {
		// Only books with is_free "1" and has_buy "0" go to payment, with is_from 1. Any other
		// combination falls through to opening or downloading the book.
		if ("1".equals(book.getIs_free()) && "0".equals(book.getHas_buy())) {
			Intent intent = new Intent(activity, PayActivity.class);
			intent.putExtra("pay_book_id", book.getBookId());
			intent.putExtra("is_from", 1);
			startActivity(intent);
			return;
		}
		// Unit folder under the resource path, built from the curriculum, book and unit ids. A
		// map.xml inside it means the unit is already unpacked.
		String unitDir = KutingshuoLibrary.getInstance().getResourcePath() + "curriculum_"
				+ CurriculumConfig.getInstance().curriculumId + "_book_" + book.getBookId() + "_unit_" + book.getUnitId();
		if (new File(unitDir + "/map.xml").exists()) {
			bookCallback.onBookSelected(book);
		} else {
			// When the unit is missing, downloadListener, which is the hosting activity, receives
			// the download result.
			FileLoadInfo.downLoadUtilZipRead(activity, downloadListener, book.getUnitId(), book.getBookId(), book.name, book);
		}
	}
}
