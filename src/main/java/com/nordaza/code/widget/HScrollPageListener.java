/*
 * Forwards page selection and drag-state changes to the HScrollView methods of the same names.
 * Scroll-offset events keep the empty defaults of SimpleOnPageChangeListener.
 */
package com.nordaza.code.widget;

import android.support.v4.view.ViewPager;

/**
 * Hands an HScrollView's page-selected and drag-state changes back to it.
 */
class HScrollPageListener extends ViewPager.SimpleOnPageChangeListener {

	final HScrollView scrollView;

	HScrollPageListener(HScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onPageSelected(int position) {
		scrollView.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollView.onPageScrollStateChanged(state);
	}
}
