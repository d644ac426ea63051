/*
 * Binds a list of class names to text rows and highlights the row at selectedIndex with white text
 * on a blue background; other rows get yellow text on a yellow background. The last row is then
 * restyled white on gray, and that overrides both looks. setSelectedIndex and setClasses only
 * store values, so the caller must refresh the list.
 */
package com.nordaza.code.activity.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.ikb.R;

import java.util.List;

public class SchoolClassAdapter extends BaseAdapter {
	private List<String> classes;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Position of the highlighted row. A value outside 0 to size-1 highlights no row.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setClasses(List<String> classes) {
		this.classes = classes;
	}

	public SchoolClassAdapter(Context context, List<String> classes,
			int selectedIndex) {
		this.classes = classes;
		this.context = context;
		this.selectedIndex = selectedIndex;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassViewHolder holder = null;
		if (convertView == null) {
			holder = new ClassViewHolder();
			convertView = inflater.inflate(R.layout.school_selectclass_item,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_school_class);
			convertView.setTag(holder);
		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}

		String s = classes.get(position);

		holder.textView.setText(s);
		// Both branches set the colour and the background, so a recycled row drops whatever style
		// it had at its old position.
		if (this.selectedIndex == position) {
			holder.textView
					.setTextColor(context.getResources().getColor(
							R.color.white));
			holder.textView
					.setBackgroundResource(R.drawable.textview_shape_bg_blue);
		} else {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.layout_background_yellow));
			holder.textView
					.setBackgroundResource(R.drawable.text_shape_yello_bg);
		}

		// This runs after the selection styling, so the last entry stays gray even when it is the
		// selected one. For example, with 5 classes and selectedIndex 4, row 4 is drawn white on
		// gray.
		if (position == (classes.size() - 1)) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.textView
					.setBackgroundResource(R.drawable.textview_shape_bg_gray);
		}

		return convertView;
	}

	class ClassViewHolder {
		public TextView textView;
	}
}
