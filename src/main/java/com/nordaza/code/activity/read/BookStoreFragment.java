/*
 * Shows the store's books in a pull-to-refresh list, plus a full-screen popup with details for a
 * chosen book. loadData asks NetLoading for the store list with a BookStoreLoadCallback.
 * initListView builds the adapter from books, and syncShoppingCartState copies cart flags from
 * hostActivity.cartBook onto the matching entries of books. showBookDetails records selectedBook,
 * fills the popup from it, chooses the buy or read controls from its free and purchase strings,
 * and shows the popup. The popup is built once in initView and dismissed in onDestroy if it is
 * still showing.
 */
package com.nordaza.code.activity.read;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.read.adapter.BaseFragment;
import com.nordaza.code.activity.read.bookstore.BookStoreAdapter;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 书城
 * 
 */
public class BookStoreFragment extends BaseFragment implements
		XListView.OnRefreshListener {

	/**
	 * Reassigned by each factory call, so it refers to the most recently created fragment.
	 */
	public static BookStoreFragment instance = null;
	XListView listView = null;
	private LinearLayout rootLayout = null;
	BookStoreAdapter adapter = null;
	/**
	 * The list read by initListView, syncShoppingCartState and isInShoppingCart. The cart flags
	 * stored on its entries decide the add or remove hint in the popup.
	 */
	public List<ReadBook> books = new ArrayList<ReadBook>();
	/**
	 * Built once by initDetailsPopup; showBookDetails rebuilds it if it is null.
	 */
	PopupWindow detailsPopup = null;
	private View detailsView = null;
	private LinearLayout detailsLayout = null;
	private LinearLayout dismissLayout = null;
	private ImageView bookImage = null;
	private ImageView buyStatusImage = null;
	private TextView bookName = null;
	private TextView alreadyBoughtText = null;
	private TextView priceText = null;
	private LinearLayout buyLayout = null;
	private LinearLayout shoppingCartLayout = null;
	private LinearLayout purchaseLayout = null;
	private LinearLayout startReadLayout = null;
	private TextView introText = null;
	private ImageView eyeIcon = null; // 眼睛图标
	private TextView actionHint = null;
	/**
	 * Set by showBookDetails and read by updateActionButton, so it must be assigned before the
	 * popup buttons are updated.
	 */
	ReadBook selectedBook = null;
	private LinearLayout spareLayout = null;
	TextView shoppingCartHint = null;

	public static BookStoreFragment newInstance(ReadActivity readActivity) {
		hostActivity = readActivity;
		instance = new BookStoreFragment();
		return instance;
	}

	public static BookStoreFragment createInstance() {
		instance = new BookStoreFragment();
		return instance;
	}

	@Override
	public View createView() {

		return View.inflate(this.getActivity(),
				R.layout.study_read_bookstore_fragment, null);
	}

	@Override
	public void initView(View rootView) {

		rootLayout = (LinearLayout) rootView
				.findViewById(R.id.bookstore_fragment_layout);

		listView = (XListView) rootView
				.findViewById(R.id.study_read_bookcity_listview);

		initDetailsPopup();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {

		super.onResume();
		// The focus task is posted to the list's message queue, so it runs on the UI thread after
		// onResume returns.
		listView.post(new BookStoreFocusTask(BookStoreFragment.this));

		// The store list is requested again on every resume, so purchase and cart changes made
		// elsewhere show up.
		loadData();
		if (PayDialogHelper.getInstance().isPaying()) {
		}
	}

	/**
	 * 初始ListView
	 */
	final void initListView() {

		// The adapter is recreated on each call but attached only when books is non-empty. With an
		// empty list, listView keeps its previous adapter.
		adapter = new BookStoreAdapter(this.getActivity(),
				new BookStoreItemListener(BookStoreFragment.this));

		if (CheckUtil.isEmpty(books) == false) {
			adapter.setBooks(books);
			listView.setAdapter(adapter);
		}

		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(this); // 下拉刷新
		listView.setRefreshTime("2000");
	}

	// 同步书籍的购物车状态
	public void syncShoppingCartState() {

		// Nothing happens unless the host activity exists and has cart data. The outer loop stops
		// once the number of matches reaches the cart size. Example: with 2 cart books matching
		// books 0 and 3, num reaches 2 at i = 3, and the loop breaks at i = 4. Each match copies
		// the cart's flag onto that entry of books.
		if (hostActivity != null && CheckUtil.isEmpty(hostActivity.cartBook) == false
				&& CheckUtil.isEmpty(hostActivity.cartBook.data) == false) {

			int num = 0;

			for (int i = 0; i < books.size(); i++) {

				if (num >= hostActivity.cartBook.data.size()) {
					break;
				}

				for (int k = 0; k < hostActivity.cartBook.data.size(); k++) {

					// Ids are compared as strings, so equal text counts as the same book.
					if (books.get(i).id.compareTo(hostActivity.cartBook.data.get(k).id) == 0) {
						books.get(i).setIsShoppingCar(
								hostActivity.cartBook.data.get(k).getIsShoppingCar());
						num++;
					}

				}
			}
		}
	}

	@Override
	public void loadData() {

		// The stored login id, or the empty default when none is stored, is passed to the request.
		// The boolean tells NetLoading whether the store tab (tab 1) is current.
		String USER_ID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		NetLoading.getInstance().getBookStoreList(getActivity(), USER_ID,
				ReadActivity.getCurrentTab() == 1,
				new BookStoreLoadCallback(BookStoreFragment.this));
	}

	/**
	 * 初始化 BookDetails
	 */
	private void initDetailsPopup() {

		// The popup layout is inflated without a parent and rescaled by the screen width scale
		// before its children are looked up.
		detailsView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.study_read_bookstore_bookdetails_layout, null);

		RelayoutViewTool.relayoutViewWithScale(detailsView,
				Library.screenWidthScale);

		dismissLayout = (LinearLayout) detailsView
				.findViewById(R.id.bookstore_bookdetails_dismiss_layout);
		buyStatusImage = (ImageView) detailsView
				.findViewById(R.id.bookdetails_isbuy_img);

		bookImage = (ImageView) detailsView
				.findViewById(R.id.bookstore_bookdetails_bookimg_iv); // 书籍图片

		bookName = (TextView) detailsView
				.findViewById(R.id.bookstore_bookdetails_bookname_tv); // 书籍名称
		alreadyBoughtText = (TextView) detailsView
				.findViewById(R.id.bookstore_bookdetails_already_bug_popple_tv); // 已有**人购买
		priceText = (TextView) detailsView
				.findViewById(R.id.bookstore_bookdetails_bookprice_tv); // 书籍价格 ¥**
		buyLayout = (LinearLayout) detailsView
				.findViewById(R.id.bookstore_bookdetails_buy_layout); // 购买
		shoppingCartLayout = (LinearLayout) detailsView
				.findViewById(R.id.bookstore_bookdetails_shoppingcart_layout); // 购物车
		shoppingCartHint = (TextView) detailsView
				.findViewById(R.id.bookstore_add_shoppingcart_hint_tv);
		purchaseLayout = (LinearLayout) detailsView
				.findViewById(R.id.bookstore_buy_layout); // 立即购买
		startReadLayout = (LinearLayout) detailsView
				.findViewById(R.id.bookstore_bookdetails_startbook_layout); // 开始阅读

		eyeIcon = (ImageView) detailsView
				.findViewById(R.id.bookstore_bookdetails_eye);
		actionHint = (TextView) detailsView
				.findViewById(R.id.bookstore_bookdetails_hint_tv);

		introText = (TextView) detailsView
				.findViewById(R.id.bookstore_bookdetails_tv); // 书籍介绍

		// 按钮反应事件监听
		bindDetailsClicks();

		// The popup fills the screen in both directions.
		detailsPopup = new PopupWindow(detailsView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// A background drawable is set together with setOutsideTouchable(true), because
		// PopupWindow needs a background for outside touches to dismiss it on many Android
		// versions.
		detailsPopup.setBackgroundDrawable(new BitmapDrawable());
		detailsPopup.setFocusable(false);
		detailsPopup.setOutsideTouchable(true);
		detailsPopup.setAnimationStyle(R.style.bookstore_bookdetails_animation);

	}

	/**
	 * 展示书籍Details
	 * 
	 * @param readBook
	 */
	void showBookDetails(ReadBook readBook) {

		// selectedBook is stored first because isInShoppingCart and updateActionButton read it
		// while the popup is filled.
		this.selectedBook = readBook;

		// The popup is registered with the read listener before the null check, so this call also
		// happens on the rebuild path.
		readListener.registerPopup(detailsPopup, true);

		if (detailsPopup != null) {

			// A book with no photo gets the default cover. Otherwise the cover is loaded from the
			// server file url joined with the photo path, with the default as placeholder.
			if (CheckUtil.isEmpty(readBook.getPhoto())) {
				bookImage.setImageResource(R.mipmap.default_book_img);
			} else {
				ImageLoading
						.getInstance()
						.downLoadImage(
								bookImage,
								DebugConfig.getInstance().serverFileUrl
										+ readBook.getPhoto(),
								R.mipmap.default_book_img, 0);
			}

			bookName.setText(readBook.getName()); // 书籍名称
			alreadyBoughtText.setText("已有" + readBook.getBuy_number() + "人购买");
			// 购买人数
			priceText.setText("¥" + readBook.getPrice());
			// 书籍价格
			// 0：免费，1：收费
			if (readBook.getIs_free().compareTo("1") == 0) {

				if (readBook.getHas_buy().compareTo("0") == 0) { // 未购买

					buyStatusImage.setVisibility(View.GONE);
					buyLayout.setVisibility(View.VISIBLE);
					startReadLayout.setVisibility(View.GONE);

					if (isInShoppingCart(this.selectedBook) == true) {

						shoppingCartHint.setText("移除");
						shoppingCartHint.setTextColor(getResources().getColor(
								R.color.stydy_read_deletecolor));
					} else {
						shoppingCartHint.setText("添加");
						shoppingCartHint.setTextColor(getResources().getColor(
								R.color.stydy_read_addcolor));
					}
				} else if (readBook.getHas_buy().compareTo("0") != 0) { // 已购买

					buyLayout.setVisibility(View.GONE);
					startReadLayout.setVisibility(View.VISIBLE);

					buyStatusImage.setVisibility(View.VISIBLE);
					buyStatusImage
							.setBackgroundResource(R.mipmap.icon_study_read_bookstore_alreadybuy);
					updateActionButton();
				}
			} else if (readBook.getIs_free().compareTo("0") == 0) {// 免费

				buyLayout.setVisibility(View.GONE);
				startReadLayout.setVisibility(View.VISIBLE);
				buyStatusImage.setVisibility(View.VISIBLE);
				if (readBook.getHas_buy().compareTo("0") == 0) { // 未购买
					buyStatusImage
							.setBackgroundResource(R.mipmap.icon_study_read_bookstore_free_use);
				} else { // 已购买
					buyStatusImage
							.setBackgroundResource(R.mipmap.icon_study_read_bookstore_alreadybuy);
				}
				updateActionButton();
			}
			// The read button is refreshed in every case, including after the calls in the
			// branches above. A paid unbought book therefore also gets its hidden read button set
			// to match its download state.
			updateActionButton();
			introText.setText(readBook.getIntroduction()); // 书籍介绍

			// The popup is anchored to rootLayout at the bottom, centered horizontally.
			detailsPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			// With no popup, it is built and this method runs again with selectedBook, which was
			// just set to readBook.
			initDetailsPopup();
			this.showBookDetails(this.selectedBook);
		}
	}

	/**
	 * The background is reset to transparent before the new color is set. A downloaded unit gets
	 * the yellow background, the eye icon and the start-reading text. Otherwise the button gets
	 * the download background, the download icon and the download text.
	 */
	@TargetApi(16)
	private void updateActionButton() {
		// 去除背景颜色，背景颜色会被修改
		startReadLayout.setBackgroundResource(R.color.transparent);
		// 查看书籍是否存在在本地
		if (ReadActivity.isUnitDownloaded(this.selectedBook)) {
			// 存在设置黄背景
			startReadLayout
					.setBackgroundResource(R.color.bookstore_stareread_bg_yellow);
			eyeIcon.setImageResource(R.mipmap.icon_study_read_bookstore_eye);
			actionHint.setText("开始阅读");
		} else {
			// 不存在设置下载背景
			startReadLayout.setBackgroundResource(R.color.download_bg);
			eyeIcon.setImageResource(R.mipmap.icon_download_white);
			actionHint.setText("下载");
		}
	}

	/**
	 * 按钮响应事件监听
	 */
	private void bindDetailsClicks() {

		// The dismiss and read listeners are always attached. The cart and purchase listeners are
		// attached only when isReleaseBuild is true, so in other builds those two areas have no
		// click handler.
		dismissLayout.setOnClickListener(new BookStoreCancelListener(this));

		if (DebugConfig.getInstance().isReleaseBuild()) {
			shoppingCartLayout
					.setOnClickListener(new BookStoreToggleListener(this));
			purchaseLayout
					.setOnClickListener(new BookStoreDeleteListener(this));
		}

		startReadLayout.setOnClickListener(new BookStoreAddListener(this));

	}

	/**
	 * 判断该书是否在购物车里
	 * 
	 * @param selectedBook
	 *            查询是否存在的书
	 * @return true 存在，反之亦然。
	 */
	final boolean isInShoppingCart(ReadBook selectedBook) {
		// Scans books for an entry with the same id whose cart flag is 1. The flag is read from
		// the list entry, not from the book passed in, so the answer depends on the cart state
		// already copied into books. A book missing from books yields false.
		boolean value = false;

		for (int i = 0; i < this.books.size(); i++) {

			if (this.books.get(i).getId().compareTo(selectedBook.getId()) == 0
					&& this.books.get(i).getIsShoppingCar() == 1) {

				value = true;
				break;
			}
		}
		return value;
	}

	/**
	 * Uses the same rule as the bookshelf. map.xml under the
	 * curriculum_<applicationId>_book_<id>_unit_<unitId> folder means the unit is on disk and
	 * reading starts; otherwise the unit's zip download begins.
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
			FileLoadInfo.downLoadUtilZipRead(BookStoreFragment.this
					.getActivity(), selectedBook.getUnitId(),
					selectedBook.getId(), selectedBook.name, selectedBook);
		}
	}

	@Override
	public void onRefresh() {

		loadData();
		// stopRefresh is called as soon as loadData returns, not when the store callback reports
		// back.
		listView.stopRefresh();
	}

	@Override
	public void onRefreshFinish() {

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Dismissing here keeps the popup from staying attached after the fragment is destroyed.
		if (detailsPopup != null && detailsPopup.isShowing()) {
			detailsPopup.dismiss();
		}

	}
}
