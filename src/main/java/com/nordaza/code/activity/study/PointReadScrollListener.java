/*
 * Scroll listener for the horizontal scroll view that holds the point-read activity but takes no
 * action; both the start and the end of a scroll just return false.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.widget.HScrollView;

class PointReadScrollListener implements HScrollView.OnScrollListener {

    final PointReadActivity activity;

    PointReadScrollListener(PointReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScrollStart(int result) {
        return false;
    }

    @Override
    public boolean onScrollEnd(int result) {
        return false;
    }
}
