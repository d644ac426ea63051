/*
 * ViewPager subclass with both constructors so it can be built in code or from a layout.
 */
package com.nordaza.code.activity.read.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 听读页面的图片翻页
 */
public class ReadListenPager extends ViewPager {

	public ReadListenPager(Context context) {
		super(context);
	}

	public ReadListenPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
