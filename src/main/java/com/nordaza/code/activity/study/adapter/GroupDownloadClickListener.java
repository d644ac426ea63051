/*
 * Click handler for a group's action text: passes its captured group position to the adapter's
 * callback via onRemove, skipped when CheckUtil.isEmpty reports no listener.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupDownloadClickListener implements View.OnClickListener
{
	private final StudyPracticeAdapter adapter;
	private final int position;
	GroupDownloadClickListener(StudyPracticeAdapter adapter,int position) 
	{
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		if (!CheckUtil.isEmpty(adapter.listener)) 
			adapter.listener.onRemove(position);
	}
}
