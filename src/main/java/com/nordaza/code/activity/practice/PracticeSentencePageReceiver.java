/*
 * Turns a broadcast from the practice sentence screen into the visible question pager, once the
 * data has loaded.
 */
package com.nordaza.code.activity.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 第一次收到时建立题组页面, 然后定位到当前题组并关闭加载框
 */
class PracticeSentencePageReceiver extends BroadcastReceiver {
    final PracticeSentenceActivity activity;

    PracticeSentencePageReceiver(PracticeSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null viewPager means setupViews has not run yet, so only the first broadcast builds
        // views and later ones reuse them.
        if (activity.viewPager == null) {
            activity.setupViews();
        }
        activity.viewPager.setCurrentPage(PracticeBaseActivity.currentSentence, false);
        // selectItem is called directly because the page listener skips a position equal to
        // currentSentence, which it already is here.
        activity.pagerAdapter.selectItem(PracticeBaseActivity.currentSentence);
        activity.dismissLoading(true);
    }
}
