/*
 * Runnable that returns the footer of the given XListView to XFooterView.STATE_NORMAL when run.
 */
package com.nordaza.code.widget;

/**
 * 重置footer回调接口
 */
class XListViewResetFooterRunnable implements Runnable{

	final XListView listView;
	
	XListViewResetFooterRunnable(XListView listView){
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.footerView.setState(XFooterView.STATE_NORMAL);
	}
}
