/*
 * RecyclerView adapter for a book list. It binds each entry through BookHolder and reports taps to
 * the BookClickListener with the position and the book.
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
 * 分类书单（热门/等级/相关）
 */
public class BookListAdapter extends RecyclerView.Adapter<BookHolder> {

	private Context context;
	private BookClickListener listener;
	private List<NewReadBook> books = new ArrayList<NewReadBook>();

	public BookListAdapter(Context context, BookClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<NewReadBook> books) {
		// Null is replaced with an empty list. No notification is sent here; the caller does that
		// afterwards, as NewReadBookStoreFragment.showBooks does.
		this.books = books == null ? new ArrayList<NewReadBook>() : books;
	}

	@Override
	public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BookHolder(View.inflate(context, R.layout.new_read_book_item, null));
	}

	@Override
	public void onBindViewHolder(BookHolder holder, int position) {
		holder.bind(books.get(position));
		// The listener is rebuilt on every bind so it matches the book now shown in a recycled
		// holder.
		holder.itemView.setOnClickListener(new BookItemClickListener(listener, position, books.get(position)));
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	public interface BookClickListener {
		void onBookClick(int position, NewReadBook book);
	}
}
