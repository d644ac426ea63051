/*
 * Page-change listener that passes each newly selected page index to
 * GuideActivity.updateGuideForPage. The scroll and scroll-state callbacks do nothing.
 */
package com.nordaza.code.activity.guide;

import android.support.v4.view.ViewPager;

/**
 * Forwards page changes to the guide activity.
 */

class GuidePageChangeListener implements
		ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(final GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
						   int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.updateGuideForPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
