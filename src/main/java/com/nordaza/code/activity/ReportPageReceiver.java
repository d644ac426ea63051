/*
 * Broadcast receiver tied to one ReportActivity. Every broadcast it receives makes that activity
 * reload its reports, whatever the intent holds.
 */
package com.nordaza.code.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 切换到报告页时重新加载报告
 */
class ReportPageReceiver extends BroadcastReceiver {
	final ReportActivity activity;

	ReportPageReceiver(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadReports();
	}
}
