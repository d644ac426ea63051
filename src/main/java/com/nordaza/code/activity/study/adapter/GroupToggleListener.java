/*
 * Calls the adapter callback's onRemove with the group position captured when getGroupView bound
 * the row's layout; with no callback set, a click does nothing.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupToggleListener implements View.OnClickListener
{
	final ReadPointExpandableAdapter adapter;
	final int groupPosition;
	GroupToggleListener(ReadPointExpandableAdapter readPointExpandableAdapter, int groupPosition)
	{
		adapter = readPointExpandableAdapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v)
	{
		if (!CheckUtil.isEmpty(adapter.listener))
		{
			adapter.listener.onRemove(groupPosition);
		}
	}

}
