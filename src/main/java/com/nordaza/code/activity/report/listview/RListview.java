/*
 * ListView that measures tall enough for all its rows, so it can sit inside another scrolling view
 * without scrolling itself.
 */
package com.nordaza.code.activity.report.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在列表项中的ListView，按内容撑开全部高度，不自行滚动
 */
public class RListview extends ListView {

	public RListview(Context context) {
		super(context);
	}

	public RListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 (536870911) is
		// the largest size that fits; with AT_MOST the list takes its full content height.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
