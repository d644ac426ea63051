/*
 * Runnable that returns the footer of the given XExpandableListView to XFooterView.STATE_NORMAL
 * when run.
 */
package com.nordaza.code.widget;

/**
 * 重置footer回调接口
 */
class ExpandableListResetFooterRunnable implements Runnable{

	final XExpandableListView listView;
	
	ExpandableListResetFooterRunnable(XExpandableListView listView){
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.footerView.setState(XFooterView.STATE_NORMAL);
	}
}
