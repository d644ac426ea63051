/*
 * Footer click handler that calls startLoadMore on the given XListView.
 */
package com.nordaza.code.widget;

import android.view.View;

/**
 * 点击footer的匿名内部类
 */
class XListViewFooterClickListener implements View.OnClickListener{

	final XListView listView;
	
	XListViewFooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
