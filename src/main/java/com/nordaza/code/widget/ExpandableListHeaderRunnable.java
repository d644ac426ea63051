/*
 * Runnable that calls the refresh listener of the given XExpandableListView when run.
 */
package com.nordaza.code.widget;

/**
 * 列表的滑动Runnable的匿名内部类
 */
class ExpandableListHeaderRunnable implements Runnable{
	final XExpandableListView listView;
	
	ExpandableListHeaderRunnable(XExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// refreshListener is read when run, not at construction, and must be non-null by then.
		listView.refreshListener.onRefresh();
	}
}
