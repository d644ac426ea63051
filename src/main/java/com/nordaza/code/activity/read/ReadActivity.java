/*
 * Hosts the textbook screen: a pager with a bookshelf page and, in release builds, a bookstore
 * page, switched by two tab buttons whose styles follow the static current tab. A cart of ReadBook
 * entries is loaded from storage in onCreate, shown as a count badge, handed to
 * ShoppingCartActivity with request 150 and written back in onStop. A broadcast with
 * BOOKSTORE_ACTION that carries a book leads to loadUnitForReading, which reads that unit's
 * map.xml and opens ReadListenActivity with request 151. The back key first closes an open book
 * popup when popup mode is on, and otherwise finishes.
 */
package com.nordaza.code.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.read.adapter.BaseFragment;
import com.nordaza.code.activity.read.adapter.FragmentViewPager;
import com.nordaza.code.activity.read.bookstore.BookStoreAdapter;
import com.nordaza.code.activity.read.shoppingcart.ShoppingCartActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 新听说 铺
 */
public class ReadActivity extends BaseReadActivity implements View.OnClickListener{

	/** 听说课本 选项 */
	public static final int TAB_BOOKSHELF = 0;

	/** 课本商店选项 */
	public static final int TAB_BOOKSTORE = 1;

	/** 课本商店 */
	public static final String BOOKSTORE_ACTION = "bookstorefragment.msg";

	/** 当前 TAB*/
	static int currentTab = TAB_BOOKSHELF;

	/**
	 * The tab is static, so other classes can read it without a reference to the activity. All
	 * instances share it, and it is set from the launch intent in onCreate, by selectTab and by a
	 * cart result.
	 */
	public static int getCurrentTab() {
		return currentTab;
	}

	/** 听说课本 TAB 按钮*/
	private TextView bookshelfTab = null;

	/** 课本商店 TAB 按钮*/
	private TextView bookstoreTab = null;

	/** 购物车书籍数量*/
	private TextView cartCountView = null;

	/** Fragment 视图 */
	private FragmentViewPager contentPager = null;

	/** Fragment 适配器 */
	private ReadPagerAdapter pagerAdapter = null;

	/** 听说课本、课本商店 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	/**
	 * Registered for BOOKSTORE_ACTION in onCreate and unregistered in onDestroy, so books are
	 * received only between those two calls.
	 */
	public BookStoreBroadcast bookStoreReceiver = new BookStoreBroadcast();

	public class BookStoreBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender puts the book under "msg" as a Serializable extra. An empty value is
			// ignored here, so it never reaches the fixed-id fallback in loadUnitForReading.
			ReadBook bookshelfBook = (ReadBook) intent.getSerializableExtra("msg");
			if(!CheckUtil.isEmpty(bookshelfBook)) { 
				loadUnitForReading(bookshelfBook);
			}
		}
	}

	/** 购物车列表 */
	public ReadBook cartBook = null;

	/** 书籍选择弹出 */
	public PopupWindow popupWindow = null;

	/**
	 * Read in onResume: while the pay helper reports a payment, its pay tag is stored as this
	 * book's trade number.
	 */
	ReadBook payBook = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_read);
		//课本商店广播 
		IntentFilter filter = new IntentFilter();
		filter.addAction(BOOKSTORE_ACTION);
		this.registerReceiver(bookStoreReceiver, filter);

		//返回
		findViewById(R.id.study_read_back).setOnClickListener(this);
		//购物车
		findViewById(R.id.study_read_shopping_cart).setOnClickListener(this);

		//听说课本
		bookshelfTab = (TextView) findViewById(R.id.study_read_radio_bookshelf);
		//课本商店
		bookstoreTab = (TextView) findViewById(R.id.study_read_radio_bookstore);
		bookshelfTab.setOnClickListener(this);
		bookstoreTab.setOnClickListener(this);
		//购物车数量
		cartCountView = (TextView) findViewById(R.id.study_read_shopping_cart_num);

		//Fragment
		contentPager = (FragmentViewPager) findViewById(R.id.study_read_fragment);

		//Fragment适配器
		pagerAdapter = new ReadPagerAdapter(getSupportFragmentManager());
		
		// Must be read before updateTabStyles and setCurrentItem below, because both use this
		// static value. A missing extra keeps the bookshelf tab.
		currentTab = getIntent().getIntExtra("ReadActivityMsg", TAB_BOOKSHELF);
		
		//购物车列表
		cartBook = new ReadBook();
		// Falls back to an empty list, so later size(), clear() and the badge always have a list
		// to work on.
		cartBook.data = ReadBook.getCartBookList();
		if(CheckUtil.isEmpty(cartBook.data)) {
			cartBook.data = new ArrayList<ReadBook>();
		}

		initFragments();
		updateCartBadge();
		//Tab初始样式
		updateTabStyles(TAB_BOOKSHELF);

		//初始加载数据
		contentPager.setAdapter(pagerAdapter);
		// Jumps to the intent's tab without animation. In non-release builds the adapter has one
		// page, so index 0 is the only page.
		contentPager.setCurrentItem(currentTab, false);
		contentPager.setOffscreenPageLimit(0);
		
		// Release builds show the tab bar and the cart and install a page-change listener. Other
		// builds show the list layout and hide the tab bar. They make the cart INVISIBLE, which
		// keeps its space, and use a touch listener instead.
		if(DebugConfig.getInstance().isReleaseBuild()) {
			findViewById(R.id.study_read_list_lay).setVisibility(View.GONE);
			findViewById(R.id.study_read_radio_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.study_read_shopping_cart).setVisibility(View.VISIBLE);

			contentPager.setOnPageChangeListener(new ReadPageChangeListener(this));
			contentPager.setOnTouchListener(null);
		} else {
			findViewById(R.id.study_read_list_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.study_read_radio_lay).setVisibility(View.GONE);
			findViewById(R.id.study_read_shopping_cart).setVisibility(View.INVISIBLE);
			contentPager.setOnPageChangeListener(null);
			contentPager.setOnTouchListener(new ReadPageTouchListener(this));
		}

	}

	/**
	 * 选择Tab页
	 * @param tab
	 */
	private void selectTab(int tab) {
		// Selecting the tab already shown returns early, so the styles and the pager are not set
		// again.
		if(currentTab == tab) {
			return;
		}
		currentTab = tab;
		updateTabStyles(currentTab);
		// Uses the default smooth scroll, unlike the jumps without animation in onCreate and
		// onActivityResult.
		contentPager.setCurrentItem(currentTab);
	}


	/**
	 * 按当前 Tab 更新样式（参数未使用）
	 * @param tab
	 */
	final boolean updateTabStyles(int tab) {
		// The selected tab gets the normal background and blue text, and the other tab the choose
		// background and white text. A value other than 0 or 1 leaves both buttons unchanged.
		switch (currentTab) {
		case TAB_BOOKSHELF:
			//选中状态
			bookshelfTab.setBackgroundResource(R.drawable.read_radiobutton_normal_bg);
			bookstoreTab.setBackgroundResource(R.drawable.read_radiobutton_choose_bg);
			bookshelfTab.setTextColor(getResources().getColor(R.color.default_blue));
			bookstoreTab.setTextColor(getResources().getColor(R.color.white));
			break;

		case TAB_BOOKSTORE:
			/////正常状态
			bookshelfTab.setBackgroundResource(R.drawable.read_radiobutton_choose_bg);
			bookstoreTab.setBackgroundResource(R.drawable.read_radiobutton_normal_bg);
			bookshelfTab.setTextColor(getResources().getColor(R.color.white));
			bookstoreTab.setTextColor(getResources().getColor(R.color.default_blue));
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the pay helper's paying flag each time the activity leaves the foreground.
		PayDialogHelper.getInstance().paying = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		//cartBook
		if(!CheckUtil.isEmpty(cartBook.data)) {
			ReadBook.saveOrUpdateList(cartBook.data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored trade number needs both a payment reported by the helper and a non-empty
		// payBook.
		if(PayDialogHelper.getInstance().isPaying() && 
				!CheckUtil.isEmpty(payBook)) {
			payBook.tradeNo = PayDialogHelper.getInstance().payTag;
			ReadBook.saveOrUpdate(payBook);
		}
	}

	/**
	 * Fragment适配器
	 */
	private class ReadPagerAdapter extends FragmentStatePagerAdapter {

		public ReadPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is built fresh by createFragment for its position, not taken from the
			// fragments list.
			return createFragment(position);
		}

		/**
		 * Release builds give 2 pages (bookshelf, bookstore) and other builds 1. This matches
		 * initFragments, which adds the bookstore only in release builds.
		 */
		@Override
		public int getCount() {
			//只有APP的 课本商店 可用
			return DebugConfig.getInstance().isReleaseBuild() ? 2 : 1;
		}
	}

	/**
	 * 按位置创建 Fragment
	 * @param fragmentIndex
	 * @return
	 */
	private BaseFragment createFragment(int fragmentIndex) {
		BaseFragment fragment = null;

		// Index 1 gives the bookstore. Index 0 and any other index give the bookshelf.
		switch(fragmentIndex) {
		case TAB_BOOKSHELF:
			fragment = BookSelfFragment.createInstance();
			break;
		case TAB_BOOKSTORE:
			fragment = BookStoreFragment.createInstance();
			break;
		default:
			fragment = BookSelfFragment.createInstance();
		}

		return fragment;
	}

	/**
	 * 初始化fragment
	 */
	private void initFragments() {

		// Cleared first, so a repeated call does not add duplicate entries.
		fragments.clear();

		//听说课本
		BookSelfFragment bookSelfFragment = BookSelfFragment.newInstance(ReadActivity.this);
		// bookListener is set by its field initializer, which runs before onCreate, so it is ready
		// when the fragments are bound here.
		bookSelfFragment.bindActivity(this, bookListener);
		fragments.add(BookSelfFragment.createInstance());
		//课本商店
		if(DebugConfig.getInstance().isReleaseBuild()) {
			BookStoreFragment bookStoreFragment = BookStoreFragment.newInstance(ReadActivity.this);
			bookStoreFragment.bindActivity(this, bookListener);
			fragments.add(BookStoreFragment.createInstance());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.study_read_back://返回
			finish();
			break;
		case R.id.study_read_radio_bookshelf://听说课本
			selectTab(TAB_BOOKSHELF);
			break;
		case R.id.study_read_radio_bookstore://课本商店
			selectTab(TAB_BOOKSTORE);
			break;
		case R.id.study_read_shopping_cart://购物车
			openShoppingCart();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves both the cart and the tab unchanged.
		if(resultCode != RESULT_OK) return;
		switch (requestCode) {
		case 150://购物车返回
			// On a successful payment the in-memory cart is emptied and the stored list is removed
			// through deleteBookList(2). Otherwise the cart is replaced by the list the cart
			// screen returns, for example after the user removed items there.
			if(data.getBooleanExtra("SHOPPING_CART_PAY_SUCCESS", false)) {
				//已购买，清空
				cartBook.data.clear();
				ReadBook.deleteBookList(2);
			} else {
				ReadBook readBook = (ReadBook) data.getSerializableExtra("SHOPPING_CART_LIST");
				cartBook.data = readBook.data;
			}
			updateCartBadge();
			// A value of 1 switches to the bookstore without animation. A missing extra (-1) or
			// any other value keeps the current tab.
			int switchFragment = data.getIntExtra("ACTIVITY_CHANGE_FRAGMENT", -1);
			if(switchFragment == 1) { 
				currentTab = ReadActivity.TAB_BOOKSTORE;
				updateTabStyles(ReadActivity.currentTab);
				contentPager.setCurrentItem(currentTab, false);
			}
			break;
		case 151:
			data.getBooleanExtra("ACTIVITY_INTENT_READLISTEN151", false);
			break;
		}
	}

	/**
	 * 打开购物车
	 */
	private void openShoppingCart() {
		Intent intent = new Intent(ReadActivity.this, ShoppingCartActivity.class);
		// The whole cart ReadBook is sent as an extra. The cart screen returns it under the same
		// key, and onActivityResult reads it for request 150.
		intent.putExtra("SHOPPING_CART_LIST", cartBook);
		startActivityForResult(intent, 150);
	}

	/**
	 * 完成回调
	 */
	public DoneCallback doneCallback = null;
	public interface DoneCallback {
		public void onDone();
	}

	/** 要打开的单元 */
	public NetUnitModel netUnit = new NetUnitModel();

	/**
	 * 加载此书可阅读的单元
	 * @param book
	 */
	public void loadUnitForReading(ReadBook book) {
		// An empty book is replaced by a book with fixed ids, so the method still has a path to
		// read.
		if(CheckUtil.isEmpty(book)) {
			book = new ReadBook();
			book.setId("126");
			book.setUnitId("4025");
			//ADD Test data
		}

		try {
			String applicationId = DebugConfig.getInstance().applicationId;
			// Example: applicationId "7", book "12" and unit "3" give
			// "curriculum_7_book_12_unit_3/map.xml".
			String rootPath = "curriculum_" + applicationId + "_book_" + book.getId() + "_unit_" + book.getUnitId();
			String mapXMLPath = rootPath + "/map.xml";

			List<UnitXML> listXML = UnitXML.getMapXMLData(mapXMLPath);

			// Nothing is opened when map.xml yields no entries.
			if(!CheckUtil.isEmpty(listXML)) {
				/** 读出请求单元列表 */
				netUnit.unitXMLs.clear();
				netUnit.unitXMLs.addAll(listXML);
				netUnit.isDownload = 1;
				netUnit.setBookId(book.getId());
				netUnit.setId(book.getUnitId());
				// get(0) cannot fail because the list is non-empty here. A non-numeric unit id
				// throws in parseInt, the catch below handles it, and no screen opens.
				netUnit.getUnitXMLs().get(0).unitId = Integer.parseInt(netUnit.id); 

				Intent intent = new Intent(ReadActivity.this, ReadListenActivity.class);
				intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", netUnit);
				intent.putExtra("SHOPPING_CART_LIST", book);

				startActivityForResult(intent, 151);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新购物车数量
	 */
	final void updateCartBadge() {
		// Example: 0 books hides the count with INVISIBLE, and 3 books shows "3".
		if(cartBook.data.size() <= 0) {
			cartCountView.setVisibility(View.INVISIBLE);
		} else {
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText("" + cartBook.data.size());
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(bookStoreReceiver);
	}

	/**
	 * While true, the back key closes the book popup instead of leaving the screen.
	 */
	boolean popupMode = false;

	/**
	 * 单元（音频文件、听写资料）是否已下载
	 * @return
	 */
	public static boolean isUnitDownloaded(ReadBook book) {
		// The path is the resource directory followed by the
		// curriculum_<app>_book_<id>_unit_<unit>/map.xml pattern. Only whether the file exists is
		// checked, not its contents.
		String storageDirectory = KutingshuoLibrary.getInstance().getResourcePath();
		String applicationId = DebugConfig.getInstance().applicationId;
		String mapXMLPath = storageDirectory + "curriculum_" + applicationId + "_book_" + book.getId() + "_unit_" + book.getUnitId() + "/map.xml";

		File mapXMLFile = new File(mapXMLPath);
		boolean isFile = mapXMLFile.exists();
		return isFile;
	}

	/**
	 * 获取弹窗回调
	 */
	private PopupCallback bookListener = new ReadActivityHandler(this);

	/**
	 * Passed to both fragments through bindActivity. In this activity the implementation is the
	 * ReadActivityHandler held in bookListener.
	 */
	public interface PopupCallback {
		/**
		 * 是否可以弹窗
		 */
		public boolean canShowPopup();
		/**
		 * 绑定显示数据
		 * @param adapter
		 * @param books
		 */
		public void refreshAdapter(BookStoreAdapter adapter, List<ReadBook> books);
		/**
		 * 购买此书
		 * @param book
		 */
		public boolean selectBook(ReadBook book);
		/**
		 * 开始阅读
		 */
		public boolean startReading(ReadBook book);

		/**
		 * 加入 | 移除购物车 
		 * @param book
		 */
		public boolean toggleBook(boolean checked, ReadBook book);
		/**
		 * 弹窗方式
		 * @param pop
		 * @param isShowing
		 */
		public void registerPopup(PopupWindow pop, boolean isShowing);
	}

	/**
	 * The books put back into popupAdapter when the back key closes the popup.
	 */
	BookStoreAdapter popupAdapter = null;
	List<ReadBook> popupBooks = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键
		if(KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			// Only the first back event is handled (repeat count 0). With popup mode on, a showing
			// popup is dismissed, and the adapter gets popupBooks back if both are set and
			// popupBooks is non-empty. Popup mode then ends even if no popup was showing, and the
			// event is consumed either way.
			if(popupMode) {
				if(popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if(!CheckUtil.isEmpty(popupAdapter) && !CheckUtil.isEmpty(popupBooks) && popupBooks.size() > 0) {
						popupAdapter.setBooks(popupBooks);
						popupAdapter.notifyDataSetChanged();
					}
				}
				popupMode = false;
			} else {
				finish();
			}
			return true;
		}

		// Other keys and repeated back events fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
