/*
 * On click, sends the page-change broadcast with value 2 through the activity, then finishes it,
 * so the broadcast goes out before the screen closes.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentPersonCloseListener implements View.OnClickListener {
	private final CurrentPersonActivity activity;

	CurrentPersonCloseListener(CurrentPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendPageChangeBroadcast(2);
		activity.finish();
	}
}
