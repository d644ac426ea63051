/*
 * Serves school rows from a list in which equal sort keys sit next to each other. Each row is a
 * vertical pair: a letter header above the school name. The header shows only where the key
 * differs from the previous row. The same adapter drives the pinned header as well. On each scroll
 * it passes the first visible position to configureHeaderView, which then calls back here for the
 * state and the letter text.
 */
package com.nordaza.code.widget.listviewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.widget.listviewutils.LetterIndexAdapter;
import com.nordaza.code.widget.listviewutils.PinnedHeaderListView;
import com.nordaza.ikb.R;

import java.util.List;

/** School rows grouped by first letter; the first row of each letter shows the letter header. */
public class SchoolListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	private List<SchoolNameEntity> list;
	/**
	 * Its counts must match the grouping of the list. getPinnedHeaderState compares the indexer's
	 * sections, while getView compares sort keys directly, so a mismatch makes the two disagree.
	 */
	private final LetterIndexAdapter indexer;
	private final LayoutInflater inflater;

	public SchoolListAdapter(List<SchoolNameEntity> list, LetterIndexAdapter indexer, Context context) {
		this.list = list;
		this.indexer = indexer;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<SchoolNameEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps both children, and the header visibility is set again each time.
		// Without that, a header shown for an earlier position would stay on a reused row.
		if (convertView == null) {
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(inflater.inflate(R.layout.list_group_item, row, false));
			row.addView(inflater.inflate(R.layout.school_address_listview_item, row, false));
			convertView = row;
		}
		SchoolNameEntity school = list.get(position);
		TextView header = (TextView) convertView.findViewById(R.id.list_group_text);
		// For example, keys A, A, B show the header at positions 0 and 2 and hide it at position
		// 1.
		boolean first = position == 0 || !school.getSortKey().equals(list.get(position - 1).getSortKey());
		header.setVisibility(first ? View.VISIBLE : View.GONE);
		header.setText(school.getSortKey());
		((TextView) convertView.findViewById(R.id.tv_school_address_item)).setText(school.name);
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		int next = position + 1;
		// The last row of a letter reports PUSHED_UP, so the next header can push the pinned one
		// away. The final row of the whole list has no next row and stays VISIBLE.
		boolean lastOfSection = next < getCount()
				&& indexer.getSectionForPosition(next) != indexer.getSectionForPosition(position);
		return lastOfSection ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		((TextView) header.findViewById(R.id.list_group_text)).setText(list.get(position).getSortKey());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
