/*
 * Adapter for the related-books grid. It binds entries through BookHolder and reports a tapped
 * book, without its position, to OnBookClickListener.
 */
package com.nordaza.code.activity.newread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关绘本（三列网格）
 */
public class NewReadBookAdapter extends RecyclerView.Adapter<BookHolder> {

	private Context context;
	OnBookClickListener listener;
	private List<NewReadBook> books = new ArrayList<NewReadBook>();

	public NewReadBookAdapter(Context context, OnBookClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<NewReadBook> books) {
		this.books = books == null ? new ArrayList<NewReadBook>() : books;
		// Unlike BookListAdapter, this setter sends the change notification itself.
		notifyDataSetChanged();
	}

	/** 清空，等待数据 */
	public void initData() {
		// Passing null empties the list and triggers a redraw.
		setData(null);
	}

	/** 相关列表只有一页：清空，等待数据 */
	public void disableLoadMore() {
		// Has the same effect as initData: the list is emptied and redrawn.
		initData();
	}

	@Override
	public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BookHolder(View.inflate(context, R.layout.new_read_book_item, null));
	}

	@Override
	public void onBindViewHolder(BookHolder holder, int position) {
		holder.bind(books.get(position));
		holder.itemView.setOnClickListener(new RelatedBookClickListener(this, books.get(position)));
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	public interface OnBookClickListener {
		void onBookClick(NewReadBook book);
	}
}
