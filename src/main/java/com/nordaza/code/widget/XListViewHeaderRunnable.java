/*
 * Runnable that calls the refresh listener of the given XListView when run.
 */
package com.nordaza.code.widget;

/**
 * 列表的滑动Runnable的匿名内部类
 */
class XListViewHeaderRunnable implements Runnable{
	final XListView listView;
	
	XListViewHeaderRunnable(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// refreshListener is read at run time and must be non-null then.
		listView.refreshListener.onRefresh();
	}
}
