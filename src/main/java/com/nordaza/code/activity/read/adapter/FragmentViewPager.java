/*
 * ViewPager subclass with both constructors, so it can be created in code or inflated from a
 * layout; behaviour is unchanged.
 */
package com.nordaza.code.activity.read.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 承载书架/书城 Fragment 的 ViewPager
 */
public class FragmentViewPager extends ViewPager {

	public FragmentViewPager(Context context) {
		super(context);
	}

	public FragmentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
