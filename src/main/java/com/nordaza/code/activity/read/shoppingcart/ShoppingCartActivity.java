/*
 * Shows the cart passed in the intent as a ReadBook whose data list holds the books, with every
 * book selected on open. CartAdapter and the package's listeners all change that one list. They
 * then call updatePriceSummary, updateEmptyState and notifyDataSetChanged to keep the total, the
 * empty view and the rows in step. Checkout joins the selected ids and opens PayDialogHelper, and
 * onResume closes the page when the helper reports paying. Every exit goes through setPayResult
 * with a type code: 0 for back, 1 for the bookstore and -1 after paying.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面 .
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
	private XListView listView = null;
	/**
	 * Its data list is the same object the adapter displays, so edits made here show after a
	 * notifyDataSetChanged.
	 */
	ReadBook cartBook = null;
	CartAdapter adapter = null;

	private TextView summaryText = null;
	private LinearLayout paymentLayout = null;

	// 去书城购买书籍提示
	private LinearLayout goBookstoreLayout = null;
	private ImageView cardIcon = null;
	private LinearLayout noBookLayout = null;
	private LinearLayout haveBookLayout = null;

	/**
	 * Prints with two fixed decimals, e.g. a total of 35.5 shows as "35.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	private ReadBook sampleBook = null;
	private boolean enabled = true;

	// 支付时，暂存购物车中的书
	private List<ReadBook> selectedBooks = new ArrayList<ReadBook>();

	/**
	 * 按返回键时是否关闭页面。
	 */
	public boolean finishOnBack = true;
	//回传页面结果
	void setPayResult(boolean b,int type){
		// The result code is always RESULT_OK. The boolean extra tells the caller whether payment
		// happened, and type tells it which exit was taken.
		Intent intent = new Intent();
		intent.putExtra("SHOPPING_CART_PAY_SUCCESS", b);

		intent.putExtra("SHOPPING_CART_LIST", cartBook);
		intent.putExtra("ACTIVITY_CHANGE_FRAGMENT", type);

		setResult(RESULT_OK, intent);// 回传页面数据
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_read_shoppingcart_activity_layout);

		RelayoutViewTool.relayoutViewWithScale(popupView, Library.screenWidthScale);

		// initContentViews reads cartBook, which initViews loads from the intent.
		initContentViews();
	}

	private void initContentViews() {
		haveBookLayout = (LinearLayout) findViewById(R.id.shoppingcart_havebook_layout);

		listView = (XListView) findViewById(R.id.shoppingcart_listview);

		summaryText = (TextView) findViewById(R.id.shoppingcart_payment_details_tv);
		cardIcon = (ImageView) findViewById(R.id.shoppingcart_card);
		paymentLayout = (LinearLayout) findViewById(R.id.shoppingcart_payment_now_layout);
		paymentLayout.setOnClickListener(this);
		paymentLayout.setBackgroundResource(R.color.font_color);
		// Checkout stays disabled until updatePriceSummary finds a selected book.
		paymentLayout.setEnabled(false);
		cardIcon.setBackgroundResource(R.mipmap.icon_shoppingcart_card_white);


		noBookLayout = (LinearLayout) findViewById(R.id.shoppingcart_nobook_layout);
		goBookstoreLayout = (LinearLayout) findViewById(R.id.shoppingcart_nobook_gobookstore_layout);
		goBookstoreLayout.setOnClickListener(this);
		if (CheckUtil.isEmpty(cartBook) || CheckUtil.isEmpty(cartBook.data) || cartBook.data.size() == 0) {
			noBookLayout.setVisibility(View.VISIBLE);
			haveBookLayout.setVisibility(View.GONE);
		} else {
			noBookLayout.setVisibility(View.GONE);
			haveBookLayout.setVisibility(View.VISIBLE);
			//全选
			for (int i = 0; i < cartBook.data.size(); i++) {
				// Selecting every book matches the deselect-all label that initViews puts on the
				// title button.
				cartBook.data.get(i).isSelect = true;
			}
			updatePriceSummary();

			setupAdapter();
		}
	}
	/**
	 * 查看购物车中书籍个数,若没有书籍，则显示无书籍界面
	 */
	final void updateEmptyState() {
		// This only switches to the empty view; nothing here switches back to the list.
		if (cartBook.data.size() == 0) {
			noBookLayout.setVisibility(View.VISIBLE);
			haveBookLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 为列表填充数据
	 */
	private void setupAdapter() {
		adapter = new CartAdapter(ShoppingCartActivity.this, new CartItemListener(ShoppingCartActivity.this));
		// The activity's own list is handed over, so removals from cartBook.data are seen by the
		// adapter.
		adapter.setBooks(cartBook.data);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
	}

	/**
	 * 根据选中的item更改结算价格
	 */
	final void updatePriceSummary() {
		double total = 0;
		int selectedCount = 0;
		for (int i = 0; i < cartBook.data.size(); i++) {
			if (cartBook.data.get(i).isSelect) {
				selectedCount++;
				// Prices are strings parsed with Double.valueOf, so a non-numeric price throws
				// NumberFormatException. For example, two selected books at "20" and "15.5" give a
				// count of 2 and a total of 35.50.
				total += Double.valueOf(cartBook.data.get(i).price);
			}
		}
		String total1 = priceFormat.format(total);
		summaryText.setText("已选择" + selectedCount + "本书,应付\u00a5 " + total1);

		// Checkout is enabled only while at least one book is selected, and the id join in onClick
		// relies on that.
		if (selectedCount == 0) {
			paymentLayout.setBackgroundResource(R.color.font_color);
			paymentLayout.setEnabled(false);
			cardIcon.setBackgroundResource(R.mipmap.icon_shoppingcart_card_white);
		} else if (selectedCount > 0) {
			paymentLayout.setBackgroundResource(R.color.bookstore_stareread_bg_yellow);
			paymentLayout.setEnabled(true);
			cardIcon.setBackgroundResource(R.mipmap.icon_shoppingcart_card);
		}
	}

	/**
	 * 测试数据
	 */
	private List<ReadBook> createSampleBooks() {
		List<ReadBook> sampleBooks = new ArrayList<ReadBook>();

		sampleBook = new ReadBook();
		{
			sampleBook.name = "android app";
			sampleBook.photo = "";
			sampleBook.price = "20";
			sampleBook.isSelect = false;
		}
		for (int i = 0; i < 10; i++) {
			// The same instance is added ten times, so all entries share one isSelect flag.
			sampleBooks.add(sampleBook);
		}

		return sampleBooks;
	}

	@Override
	protected void initViews() {
		cartBook = (ReadBook) getIntent().getSerializableExtra("SHOPPING_CART_LIST");
		// An empty cart gets plain right-side text with no listener. Otherwise the text is a
		// button that toggles selection through SelectAllListener.
		if(CheckUtil.isEmpty(cartBook.data)){
			setRightText("全选");
		}else{
			setRightTextButton("取消全选", new SelectAllListener(ShoppingCartActivity.this));
		}
		setLeftText("书架/书城");
		setLeftClickListener(new BackClickListener(ShoppingCartActivity.this));
	}


	/**
	 * 查看购物车中是否含有全部选中的书籍
	 */
	final boolean isAllSelected() {
		for (int p = 0; p < cartBook.data.size(); p++) {
			if (!cartBook.data.get(p).isSelect)
				return false;
		}
		// An empty list counts as all selected.
		return true;
	}



	@Override
	public void onResume() {
		super.onResume();
		// If the helper's paying flag is set when the page returns to the foreground, the page
		// reports success with type -1 and closes.
		if (PayDialogHelper.getInstance().paying) {
			setPayResult(true, -1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId() ){
			//去结算页面
			case R.id.shoppingcart_payment_now_layout:
				if (!CheckUtil.isEmpty(cartBook.data)) {
					if (!CheckUtil.isEmpty(selectedBooks)) {
						selectedBooks.clear();
					}
					// 拼接所有被选中的书的id
					String bids = "";
					// All books are copied, then filtered by isSelect. The ids are joined with
					// underscores and the trailing one is cut, e.g. ids 7 and 9 give "7_9_" and
					// then "7_9".
					selectedBooks.addAll(cartBook.data);
					for (int i = 0; i < selectedBooks.size(); i++) {
						if (selectedBooks.get(i).isSelect)
							bids += selectedBooks.get(i).id + "_";
					}
					bids = bids.substring(0, bids.length() - 1);
					PayDialogHelper.getInstance().show(ShoppingCartActivity.this, bids, "100");
				}
				break;
			//去书城购买书籍
			case R.id.shoppingcart_nobook_gobookstore_layout:
				// Type 1 marks the go-to-bookstore exit for the caller.
				setPayResult(false, 1);
				finish();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled. Back is consumed even when finishOnBack is false,
		// so in that case the page stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (finishOnBack) {
				setPayResult(false, 0);

				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
