package com.nordaza.code.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordaza.ikb.R;

/** After the sync service reports, the upload dialog closes; with nothing left to upload the user is logged out. */
class BookUpdateReceiver extends BroadcastReceiver {
	private final CurrentPersonActivity activity;

	BookUpdateReceiver(CurrentPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.uploadDialog != null) {
			activity.uploadDialog.dismiss();
		}
		if (!activity.hasBookUpdates()) {
			activity.onClick(activity.findViewById(R.id.tv_service_quite));
		}
	}
}
