/*
 * Shows each string of the list as one text row. Rows are recycled through a holder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. Item ids are simply the
 * positions.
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

public class SchoolGradeAdapter extends BaseAdapter {
	private List<String> classes;
	private LayoutInflater inflater;
	private Context context;
	private int selectedIndex;

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public SchoolGradeAdapter(Context context, List<String> classes,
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
		GradeViewHolder holder = null;
		// A null convertView means there is no row to reuse. A new row is inflated and gets a
		// holder; otherwise the holder already attached is read back.
		if (convertView == null) {
			holder = new GradeViewHolder();
			convertView = inflater.inflate(R.layout.school_selectgrade_item,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_school_grade);
			convertView.setTag(holder);
		} else {
			holder = (GradeViewHolder) convertView.getTag();
		}

		String s = classes.get(position);

		holder.textView.setText(s);

		return convertView;
	}

	class GradeViewHolder {
		public TextView textView;
	}
}
