/*
 * Footer click handler that calls startLoadMore on the given XExpandableListView.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * 点击footer的匿名内部类
 */
class ExpandableListFooterClickListener implements View.OnClickListener{

	final XExpandableListView listView;
	
	ExpandableListFooterClickListener(XExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
