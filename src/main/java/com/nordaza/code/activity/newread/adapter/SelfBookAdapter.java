/*
 * Bookshelf adapter that flattens the per-level book lists into one sequence and binds each book
 * through BookHolder. A tap reports the flat position first, then the book.
 */
package com.nordaza.code.activity.newread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架：按等级分组的书依次列出
 */
public class SelfBookAdapter extends RecyclerView.Adapter<BookHolder> {

	private Context context;
	SelfBookClickListener listener;
	private List<NewReadBook> books = new ArrayList<NewReadBook>();

	public SelfBookAdapter(Context context, SelfBookClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<LevelReadBook> levels) {
		// Each call builds a new list, so earlier entries never linger. No change notification is
		// sent here.
		books = new ArrayList<NewReadBook>();
		if (!CheckUtil.isEmpty(levels)) {
			for (LevelReadBook level : levels) {
				// Levels with a null or empty list are skipped. For example, levels holding 2, 0
				// and 3 books give five rows, with the third level's first book at position 2.
				if (!CheckUtil.isEmpty(level.getList())) {
					books.addAll(level.getList());
				}
			}
		}
	}

	@Override
	public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BookHolder(View.inflate(context, R.layout.new_read_book_item, null));
	}

	@Override
	public void onBindViewHolder(BookHolder holder, int position) {
		holder.bind(books.get(position));
		holder.itemView.setOnClickListener(new SelfBookItemListener(this, position, books.get(position)));
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	public interface SelfBookClickListener {
		void onBookClick(NewReadBook book);

		void onItemClick(int adapterPosition);
	}
}
