/*
 * Turns list scrolling into page selection on the read-listen screen, but does nothing while
 * playState is 1.
 */
package com.nordaza.code.activity.read;

import android.view.View;
import android.widget.AbsListView;

import com.nordaza.code.widget.XListView;

class ReadListenScrollListener implements XListView.XListViewListener {
    final ReadListenActivity activity;

    ReadListenScrollListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(View v) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.playState == 1) {
            return;
        }

        // Example: 10 items, first visible 8 and 3 visible leave 2 remaining, fewer than visible,
        // so scroll events near the end of the list are ignored.
        int remaining = totalItemCount - firstVisibleItem;
        if (remaining < visibleItemCount) {
            return;
        }

        // A pending page sync from ReadListenTouchListener takes priority. Both flags are cleared
        // and the list scrolls to the current sentence instead of changing the page.
        if (activity.pendingPageSync) {
            activity.listView.requestFocus();
            activity.pendingPageSync = false;
            activity.pendingListSync = false;
            activity.scrollListTo(activity.pointIndex);
            return;
        }

        // Without a pending list sync, ignoreScroll (set after ReadListenPositionListener moves
        // the list) mutes the event. Otherwise the first visible row becomes the selected page.
        if (!activity.pendingListSync && activity.ignoreScroll) {
            return;
        }

        activity.pendingListSync = false;
        activity.onPageSelected(firstVisibleItem);
    }
}
