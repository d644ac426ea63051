/*
 * Pager listener for ReadActivity that stores each selected page in the static
 * ReadActivity.currentTab and restyles the tabs; the two scroll callbacks do nothing.
 */
package com.nordaza.code.activity.read;

import android.support.v4.view.ViewPager;

class ReadPageChangeListener implements ViewPager.OnPageChangeListener {

	final ReadActivity activity;

	ReadPageChangeListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		ReadActivity.currentTab = arg0;
		activity.updateTabStyles(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
