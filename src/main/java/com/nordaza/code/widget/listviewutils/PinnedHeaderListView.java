/*
 * Keeps one extra header view over the top of the list. The view is never added as a child: it is
 * measured with the list, laid out in onLayout, and drawn after the children in dispatchDraw. Its
 * position and visibility come from configureHeaderView. That method is called after each layout
 * and from the adapter's scroll callback. It asks the PinnedHeaderAdapter for the state and text
 * of the first visible row.
 */
package com.nordaza.code.widget.listviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** ListView that keeps the header of the first visible section drawn at its top. */
public class PinnedHeaderListView extends ListView {
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position);
	}

	private View headerView;
	/**
	 * Only configureHeaderView sets this flag, and dispatchDraw skips the header while it is
	 * false. It stays false until the list has an adapter that implements PinnedHeaderAdapter.
	 */
	private boolean headerVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (headerView == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int state = adapter.getPinnedHeaderState(position);
		headerVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
		if (!headerVisible) {
			return;
		}
		adapter.configurePinnedHeader(headerView, position);
		int y = 0;
		View first = getChildAt(0);
		// In the pushed-up state the header slides up with the bottom of the first row, so the
		// next header can take its place. For example, a header 40 tall and a first row ending at
		// 25 give y = -15.
		if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && first != null
				&& first.getBottom() < headerView.getHeight()) {
			y = first.getBottom() - headerView.getHeight();
		}
		headerView.layout(0, y, headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
