/*
 * Shows a list of cities, one text row per City with the city's name, and reuses row views through
 * a holder kept in each view's tag. The list can be replaced with setCities. That method only
 * stores the reference, so the caller has to refresh the list view itself.
 */
package com.nordaza.code.activity.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.model.entity.City;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.List;

public class SchoolAddressAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<City> cities = null;

	public SchoolAddressAdapter(Context context, List<City> cities) {
		this.context = context;
		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return CheckUtil.isEmpty(cities) ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is null or empty, this returns the boxed Integer 0 instead of a City, so
		// callers that cast the item should check getCount first.
		return CheckUtil.isEmpty(cities) ? 0 : cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CheckUtil.isEmpty(cities) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AddressViewHolder();
			convertView = inflater.inflate(R.layout.school_address_listview_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_school_address_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}

		City city = cities.get(position);

		// If CheckUtil reports the city as empty, the text is hidden and cleared. This stops a
		// recycled row from keeping the previous city's name.
		if (CheckUtil.isEmpty(city)) {
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.textView.setText("");
		} else {
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.textView.setText(city.name);
		}

		return convertView;
	}

	class AddressViewHolder {
		public TextView textView;
	}
}
