/*
 * ListView for the listen-and-read sentences. It shows every touch to ReadListenActivity before
 * normal interception, and relays scroll callbacks to an XListView.XListViewListener.
 */
package com.nordaza.code.activity.read.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nordaza.code.activity.read.ReadListenActivity;
import com.nordaza.code.widget.XListView;

/**
 * 听读页面的句子列表，滚动事件交给 XListViewListener
 */
public class ReadListenListView extends ListView implements AbsListView.OnScrollListener {

	private ReadListenActivity contextA = null;
	private XListView.XListViewListener scrollListener = null;

	public ReadListenListView(Context context) {
		super(context);
	}

	public ReadListenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列表上的触摸交给听读页（重置计时、显示播放按钮） */
	public void setContextA(ReadListenActivity contextA) {
		this.contextA = contextA;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (contextA != null) {
			// The activity only observes the event; the return value still comes from ListView, so
			// scrolling and clicks work as before.
			contextA.onTouch(this, ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** false 时列表不回弹 */
	public void setScrollable(boolean scrollable) {
		// Only the overscroll mode changes: false removes the edge effect, but the list can still
		// scroll.
		setOverScrollMode(scrollable ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
	}

	/**
	 * This overload takes an XListViewListener rather than the framework listener; the view
	 * registers itself as its own OnScrollListener and forwards both callbacks.
	 */
	public void setOnScrollListener(XListView.XListViewListener listener) {
		scrollListener = listener;
		super.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Without a listener the scroll events are dropped.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
