/*
 * Click handler for a group row: passes the captured group position to the adapter's callback
 * through onRemove, unless CheckUtil.isEmpty reports no listener.
 */
package com.nordaza.code.activity.study.adapter;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class GroupClickListener implements View.OnClickListener
{
	private final StudyPracticeAdapter adapter;
	private final int position;
	
	GroupClickListener(StudyPracticeAdapter adapter,int position) 
	{
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (!CheckUtil.isEmpty(adapter.listener)) 
			adapter.listener.onRemove(position);
	}
	
}
