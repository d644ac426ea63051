/*
 * A ListView with a pull-down header and a pull-up footer, both driven from onTouchEvent. Finger
 * moves are divided by OFFSET_RATIO and grow the header's visible height at the top, or the
 * footer's bottom margin at the last row. On release, a pull past its threshold starts a refresh
 * or a load. A Scroller then animates the header or footer back, and computeScroll copies each
 * step into it. The list is its own scroll listener so it can track the item count, and it
 * forwards scroll events to the listener set from outside.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新监听：下拉刷新 / 加载更多 / 刷新结束 */
	public interface OnRefreshListener {
		void onRefresh();

		default void onLoadMore() {
		}

		default void onRefreshFinish() {
		}
	}

	/** 带头部点击的滚动监听 */
	public interface XListViewListener extends AbsListView.OnScrollListener {
		void onHeaderClick(View v);
	}

	/** Pull distance is divided by this, so the header follows the finger at about half speed. */
	private static final float OFFSET_RATIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no touch is being tracked; onTouchEvent reseeds it from the next event.
	 */
	private float lastY = -1;
	private Scroller scroller;
	/**
	 * Selects what computeScroll animates: true for the header height, false for the footer
	 * margin.
	 */
	private boolean scrollingHeader = true;
	private AbsListView.OnScrollListener scrollListener;
	OnRefreshListener refreshListener;

	private XHeaderView headerView;
	XFooterView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullRefreshing = false;
	private boolean pullLoadEnable = false;
	private boolean pullLoading = false;
	private boolean footerAdded = false;
	/**
	 * The item count including header and footer views, kept current by onScroll and used to
	 * detect that the last row is visible.
	 */
	private int totalItems;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// super is called because the override below only stores the outside listener. This list
		// has to stay the real listener so that onScroll keeps totalItems up to date.
		super.setOnScrollListener(this);
		headerView = new XHeaderView(context);
		addHeaderView(headerView, null, false);
		footerView = new XFooterView(context);
		footerView.setOnClickListener(new XListViewFooterClickListener(this));
		footerView.hideFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once, before the adapter is wrapped.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Disabling hides the header and stops a release from starting a refresh. Pulling still
		// changes the header's height.
		headerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			pullLoading = false;
			footerView.showFooter();
			footerView.setState(XFooterView.STATE_NORMAL);
		} else {
			footerView.hideFooter();
		}
	}

	public void setRefreshTime(String time) {
		headerView.setRefreshTime(time);
	}

	/** 结束下拉刷新：收起头部 */
	public void stopRefresh() {
		// Acts only during a refresh, so extra calls do nothing and onRefreshFinish fires once per
		// refresh.
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setState(XHeaderView.STATE_NORMAL);
			resetHeaderHeight();
			if (refreshListener != null) {
				refreshListener.onRefreshFinish();
			}
		}
	}

	/** 结束加载更多：恢复footer */
	public void finishLoad() {
		if (pullLoading) {
			pullLoading = false;
			post(new XListViewResetFooterRunnable(this));
		}
	}

	public void startLoadMore() {
		// A second call while loading, or a call while loading is disabled, does nothing.
		if (pullLoading || !pullLoadEnable) {
			return;
		}
		pullLoading = true;
		footerView.setState(XFooterView.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
		post(new XListViewFinishLoadRunnable(this));
	}

	private void updateHeaderHeight(float delta) {
		// The delta is added to the current height. A 36 px finger move arrives here as 20 px (36
		// / 1.8).
		headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
		if (pullRefreshEnable && !pullRefreshing) {
			// Beyond the header's full height the state is pulling, otherwise normal. During a
			// refresh the state is left alone.
			headerView.setState(headerView.getVisibleHeight() > headerView.getHeaderHeight()
					? XHeaderView.STATE_PULLING : XHeaderView.STATE_NORMAL);
		}
		// Keeps the list pinned to its first row while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = headerView.getVisibleHeight();
		// During a refresh, a header pulled beyond its full height settles back to full height; in
		// every other case it collapses to 0. For example, a visible 150 with a full height of 100
		// while refreshing scrolls from 150 to 100 over SCROLL_DURATION ms.
		int finalHeight = pullRefreshing && height > headerView.getHeaderHeight()
				? headerView.getHeaderHeight() : 0;
		scrollingHeader = true;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !pullLoading) {
			// The footer becomes ready once its margin passes 50 px, which takes an upward pull of
			// more than 90 px (50 x 1.8).
			footerView.setState(height > PULL_LOAD_MORE_DELTA
					? XFooterView.STATE_READY : XFooterView.STATE_NORMAL);
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Only a positive margin is animated back to 0.
		if (bottomMargin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when no down was recorded, so the first delta is 0 rather than measured from
		// -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the first row is visible and either the header is
			// open or the finger moves down, so pulling back up shrinks an open header. Otherwise,
			// at the last row, the footer takes the move with the sign flipped, so an upward move
			// grows its margin.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (getLastVisiblePosition() == totalItems - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture here.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only past the header's full height, and the listener is reached
				// through a posted runnable. In every case the header then animates to its resting
				// height.
				if (pullRefreshEnable && !pullRefreshing
						&& headerView.getVisibleHeight() > headerView.getHeaderHeight()) {
					pullRefreshing = true;
					headerView.setState(XHeaderView.STATE_REFRESHING);
					if (refreshListener != null) {
						post(new XListViewHeaderRunnable(this));
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItems - 1) {
				// Loading starts only if the footer margin passed 50 px; the footer then snaps
				// back.
				if (pullLoadEnable && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working
		// alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs, and postInvalidate asks for the
		// next frame until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the header and footer views, which is why the last-row tests
		// compare against totalItems - 1.
		totalItems = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
