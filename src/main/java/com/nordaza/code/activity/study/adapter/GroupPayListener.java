/*
 * Calls the adapter callback's onInsert with the group position captured when getGroupView bound
 * the row's nickTitle view; with no callback set, a click does nothing.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupPayListener implements View.OnClickListener
{
	final ReadPointExpandableAdapter adapter;
	final int groupPosition;
	GroupPayListener(ReadPointExpandableAdapter questionExpandableAdapter, int groupPosition)
	{
		adapter = questionExpandableAdapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v)
	{
		if (!CheckUtil.isEmpty(adapter.listener))
		{
			adapter.listener.onInsert(groupPosition);
		}
	}

}
