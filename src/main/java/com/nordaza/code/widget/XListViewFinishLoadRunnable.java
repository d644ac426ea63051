/*
 * Wraps a call to finishLoad on the given XListView so it can be handed over as a Runnable.
 */
package com.nordaza.code.widget;

/**
 * 加载完成runnable接口
 */
class XListViewFinishLoadRunnable implements Runnable{

	final XListView listView;
	
	XListViewFinishLoadRunnable(XListView listView){
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.finishLoad();
	}
}
