/*
 * Page-click listener for the point-read pager adapter that holds the activity but takes no action
 * on a click, as its handler body is empty.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.activity.study.adapter.PointReadPagerAdapter;

class PointReadPagerListener implements PointReadPagerAdapter.OnPageClickListener {

    final PointReadActivity activity;

    PointReadPagerListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(int position) {
    }
}
