package com.nordaza.code.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the reading end pages (grid of related books).
 */
public class XRecyclerView extends RecyclerView {

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
