/*
 * Forwards ACTION_CHANGE_PAGE broadcasts to CActivityGroup.switchTab, reading the page from an int
 * extra under that same key; a missing extra gives 0, the study page.
 */
package com.nordaza.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PageChangeReceiver extends BroadcastReceiver {
    final CActivityGroup activityGroup;

    PageChangeReceiver(CActivityGroup activityGroup) {
        this.activityGroup = activityGroup;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int page = intent.getIntExtra(CActivityGroup.ACTION_CHANGE_PAGE, 0);
        activityGroup.switchTab(page);
    }
}
