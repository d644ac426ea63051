/*
 * ViewPager subclass with just the two standard constructors and no behaviour of its own.
 */
package com.nordaza.code.activity.newread.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ReadBookImgViewPage extends ViewPager {

	public ReadBookImgViewPage(Context context) {
		super(context);
	}

	public ReadBookImgViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
