/*
 * Shows a book list as rows of two covers with titles, reading the books list that setBooks fills.
 * Row r holds books 2r and 2r+1; bindView finds the row's two cells, and bindBookRow binds each
 * present book, caching view holders on the row view and giving each cell a BookClickListener.
 * That listener reads the book index from the cell's tag and hands it to the OnBookClickListener
 * passed to the constructor.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookAdapter2 extends DrawableListAdapter {
	
	private BaseActivity activity = null;
	
	/**
	 * Package-private so BookClickListener can reach it; a null value turns taps into no-ops.
	 */
	OnBookClickListener listener = null;
	
	private ArrayList<NetBookModel> books = new ArrayList<NetBookModel>();

	
	public static class BookViewHolder {
		public TextView titleView = null;
		public ImageView coverView = null;
		public RelativeLayout itemLayout = null;
		public String coverUrl = "";
	}
		
	public ChooseBookAdapter2(BaseActivity activity, OnBookClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Refills the adapter's own list rather than keeping the caller's list, so later changes to
	 * items do not reach the adapter; when CheckUtil.isEmpty(items) holds, zero books and zero
	 * rows remain.
	 */
	public void setBooks(List<NetBookModel> items) {
		if (books == null) {   
			books = new ArrayList<NetBookModel>();
		}   
		books.clear();
		if (!CheckUtil.isEmpty(items)) {
			books.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Half the book count rounded up: 5 books give 2 + 1 = 3 rows, and 4 books give 2.
		return books.size() % 2 == 0 ? books.size() / 2 : books.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the left book of the row, so row 2 of 5 books gives index 4 and row 3 gives
		// null.
		if (position * 2 >= books.size()) {
			return null;
		}
		return books.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position % 2 == 0 ? position * 2 : position * 2 + 1;
	}

	@Override
	public View createView() {
		View view = View.inflate(this.activity, R.layout.study_choosebook_adapter, null);
		return view;
	}

	@Override
	public void bindView(int position, View view, ViewGroup group) {
		View leftBook = view.findViewById(R.id.book_left_item);
		View rightBook = view.findViewById(R.id.book_right_item);
		View[] books = {leftBook, rightBook};
		bindBookRow(position, books, view);
	}
	
	/**
	 * ListView的一个Item数据绑定
	 * @param listIndex ListView的index
	 * @param itemViews 一个Item中的子Item集合
	 * @param listRowView 整个Item对应的view（使用setTag需要用到）
	 */
	private void bindBookRow(int listIndex, View[] itemViews, View listRowView) {
		// 每个每个的来数据绑定
		for (int i=listIndex*2; i<=(listIndex*2+1) && i<books.size(); i++) {
			// 只有一张图片时
			if (i == books.size()-1 && books.size() % 2 == 1) {
				// For the last book of an odd count the right cell is hidden; with 3 books, row 1
				// binds only index 2. Other rows set the right cell visible again because row
				// views are reused.
				itemViews[1].setVisibility(View.INVISIBLE);
			} else {
				itemViews[1].setVisibility(View.VISIBLE);
			}
			
			BookViewHolder holder;
			if (listRowView == null || (BookViewHolder)listRowView.getTag(R.id.choose_book_item_title + i%2)==null) {
				holder = new BookViewHolder();
				holder.coverView = (ImageView)itemViews[i%2].findViewById(R.id.choose_book_item_img);
				holder.itemLayout = (RelativeLayout)itemViews[i%2].findViewById(R.id.choose_book_item);
				holder.titleView = (TextView) itemViews[i % 2].findViewById(R.id.choose_book_item_title);
				holder.itemLayout.setTag(i);
				listRowView.setTag(R.id.choose_book_item_title+i%2, holder);
			}else {
				holder = (BookViewHolder)listRowView.getTag(R.id.choose_book_item_title + i % 2);
			}
			
			holder.itemLayout.setTag(i);
			holder.itemLayout.setOnClickListener(new BookClickListener(this));
			
			// A cover is requested only when the book's cover URL differs from the holder's. It loads from
			// serverFileUrl + photo, with default_book_img shown until then.
			if (!CheckUtil.isEmpty(books.get(i).photo) && !books.get(i).photo.equals(holder.coverUrl)) {
				holder.coverUrl = books.get(i).photo;
				ImageLoading.getInstance().downLoadImage(
						holder.coverView,
						DebugConfig.getInstance().serverFileUrl
								+ books.get(i).photo,
						R.mipmap.default_book_img, 0);
			}
			if (!CheckUtil.isEmpty(books.get(i).name)) {
				holder.titleView.setText(books.get(i).name);
			}
		}
	}
}
