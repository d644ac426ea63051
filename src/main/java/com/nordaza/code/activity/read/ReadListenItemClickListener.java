/*
 * Satisfies the read-listen adapter's item-click callback but does nothing on click, so tapping an
 * item changes no activity state.
 */
package com.nordaza.code.activity.read;

import com.nordaza.code.activity.read.adapter.ReadListenAdapter;

class ReadListenItemClickListener implements ReadListenAdapter.ReadListenItemListener {
    final ReadListenActivity activity;

    ReadListenItemClickListener(ReadListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
    }
}
