/*
 * A ViewPager that registers its own page-change listener in both constructors, and that listener
 * calls back into onPageSelected and onPageScrollStateChanged here. A selected page updates
 * currentIndex, informs the indicator and schedules message 1 on the handler. Drag start and idle
 * are reported to the switch listener with the page current at that moment.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nordaza.code.activity.practice.widget.ViewPageSubAdapter;

/**
 * 横向翻页控件（ViewPager），带翻页开始/结束回调与指示器
 */
public class HScrollView extends ViewPager {

	/** 指示器等随页面选中而更新的监听 */
	public interface ScrollListener {
		void onPageSelected(View view, int position);
	}

	/** 拖动开始 / 停止时的回调 */
	public interface OnScrollListener {
		boolean onScrollStart(int position);

		boolean onScrollEnd(int position);
	}

	public interface OnItemChangeListener {
		void onItemChanged(int position);
	}

	/**
	 * Set only from onPageSelected, so it follows setCurrentPage and scrollToItem through the
	 * pager's own selection callback.
	 */
	int currentIndex = 0;
	/** True keeps the handler from advancing pages by itself. */
	boolean paused = true;
	OnItemChangeListener onItemChangeListener;
	private final HScrollViewHandler handler = new HScrollViewHandler(this);
	private OnScrollListener switchListener;
	private ScrollListener flowIndicator;

	public HScrollView(Context context) {
		super(context);
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new HScrollPageListener(this));
	}

	public void setSwitchInterface(OnScrollListener listener) {
		switchListener = listener;
	}

	public void setFlowIndicator(ScrollListener indicator) {
		flowIndicator = indicator;
	}

	/** Marks the question page as answered right or wrong (practice question pager). */
	public void setItemFlag(int position, boolean isRight) {
		// Does nothing unless the current adapter is a ViewPageSubAdapter.
		if (getAdapter() instanceof ViewPageSubAdapter) {
			((ViewPageSubAdapter) getAdapter()).setItemFlag(position, isRight);
		}
	}

	public void setCurrentPage(int position, boolean smoothScroll) {
		setCurrentItem(position, smoothScroll);
	}

	public void scrollToItem(int position) {
		setCurrentItem(position, true);
	}

	public void onPageSelected(int position) {
		currentIndex = position;
		if (flowIndicator != null) {
			// The indicator receives a null view and only the position.
			flowIndicator.onPageSelected(null, position);
		}
		// Once the page has settled the handler reports it (or advances while not paused).
		handler.removeMessages(1);
		// Removing first keeps at most one message pending. After a quick run of page changes,
		// only the last position (carried in arg1) reaches the handler 300 ms later.
		handler.sendMessageDelayed(handler.obtainMessage(1, position, 0), 300);
	}

	public void onPageScrollStateChanged(int state) {
		if (switchListener == null) {
			return;
		}
		// SCROLL_STATE_SETTLING reports nothing, and the listener's boolean results are ignored.
		if (state == SCROLL_STATE_DRAGGING) {
			switchListener.onScrollStart(getCurrentItem());
		} else if (state == SCROLL_STATE_IDLE) {
			switchListener.onScrollEnd(getCurrentItem());
		}
	}
}
