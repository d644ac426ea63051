/*
 * Adds click-to-load-more to an ExpandableListView through an XFooterView added once, in init, as
 * a non-selectable footer. startLoadMore runs only while loading is enabled and idle. It shows the
 * loading state, calls onLoadMore synchronously and then posts a runnable. finishLoad clears the
 * flag and posts a footer reset.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可加载更多的ExpandableListView（footer点击加载）
 */
public class XExpandableListView extends ExpandableListView {

	XListView.OnRefreshListener refreshListener;
	XFooterView footerView;
	private boolean pullLoadEnable = false;
	private boolean pullLoading = false;

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footerView = new XFooterView(context);
		footerView.setOnClickListener(new ExpandableListFooterClickListener(this));
		footerView.hideFooter();
		addFooterView(footerView, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Enabling also clears a load in progress, so the next startLoadMore can run.
			pullLoading = false;
			footerView.showFooter();
			footerView.setState(XFooterView.STATE_NORMAL);
		} else {
			footerView.hideFooter();
		}
	}

	public void startLoadMore() {
		if (pullLoading || !pullLoadEnable) {
			return;
		}
		pullLoading = true;
		footerView.setState(XFooterView.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
		post(new ExpandableListFinishLoadRunnable(this));
	}

	public void finishLoad() {
		if (pullLoading) {
			pullLoading = false;
			post(new ExpandableListResetFooterRunnable(this));
		}
	}
}
