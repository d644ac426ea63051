/*
 * List adapter for the book store. Each row shows a cover, name and price, plus either a read
 * button or cart and buy buttons, depending on the book's free and bought flags. One
 * BookStoreClickListener per row serves the row and its three buttons, and turns the clicked
 * view's id into a call on BookStoreListener.
 */
package com.nordaza.code.activity.read.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城列表：点击行看详情；免费或已购买的书可阅读，收费未购买的可加入/移出购物车或购买
 */
public class BookStoreAdapter extends DrawableListAdapter {

	private Context context = null;
	private List<ReadBook> books = new ArrayList<ReadBook>();
	BookStoreListener listener = null;

	public BookStoreAdapter(Context context, BookStoreListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setBooks(List<ReadBook> books) {
		// The list is copied, so later changes to the caller's list appear only after another
		// setBooks; getCount and getItem use this copy.
		this.books = new ArrayList<ReadBook>(books);
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(books) ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View createView() {
		return View.inflate(context, R.layout.study_read_bookstore_list_item, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		ReadBook book = books.get(position);
		ImageView cover = (ImageView) view.findViewById(R.id.bookstore_item_img);
		// Books without a photo show the default cover; others load from serverFileUrl plus the
		// photo path, with the default shown as placeholder.
		if (CheckUtil.isEmpty(book.getPhoto())) {
			cover.setImageResource(R.mipmap.default_book_img);
		} else {
			ImageLoading.getInstance().downLoadImage(cover,
					DebugConfig.getInstance().serverFileUrl + book.getPhoto(), R.mipmap.default_book_img, 0);
		}
		((TextView) view.findViewById(R.id.bookstore_item_name)).setText(book.getName());
		((TextView) view.findViewById(R.id.bookstore_item_price)).setText("¥" + book.getPrice());

		// paid is true only when is_free is "1" and has_buy is "0"; is_free "1" with has_buy "1"
		// gives false, so only the read button shows. Cart and buy show exactly when read is
		// hidden.
		boolean paid = "1".equals(book.getIs_free()) && "0".equals(book.getHas_buy());
		TextView readView = (TextView) view.findViewById(R.id.bookstore_item_read);
		TextView cartView = (TextView) view.findViewById(R.id.bookstore_item_cart);
		TextView buyView = (TextView) view.findViewById(R.id.bookstore_item_buy);
		readView.setVisibility(paid ? View.GONE : View.VISIBLE);
		cartView.setVisibility(paid ? View.VISIBLE : View.GONE);
		buyView.setVisibility(paid ? View.VISIBLE : View.GONE);
		// A cart flag of 1 labels the button for removal, any other value for adding.
		cartView.setText(book.getIsShoppingCar() == 1 ? "移出购物车" : "加入购物车");

		// One listener serves the row and all three buttons, telling them apart by view id.
		BookStoreClickListener click = new BookStoreClickListener(this, position);
		view.setOnClickListener(click);
		readView.setOnClickListener(click);
		cartView.setOnClickListener(click);
		buyView.setOnClickListener(click);
	}

	public interface BookStoreListener {
		void onItemClick(int position);

		void onRemoveItem(int position);

		void onAddItem(int position);

		void onShowDetail(int position);
	}
}
