/*
 * Calls the adapter callback's onChange with the group and child positions captured when
 * getChildView bound this row; with no callback set, a click does nothing.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ChildClickListener implements View.OnClickListener
{
	final ReadPointExpandableAdapter adapter;
	final int groupPosition, childPosition;
	ChildClickListener(ReadPointExpandableAdapter adapter2, int groupPosition,
			int childPosition)
	{
		this.adapter = adapter2;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v)
	{
		if (!CheckUtil.isEmpty(adapter.listener))
		{
			adapter.listener.onChange(groupPosition, childPosition);
		}
	}

}
