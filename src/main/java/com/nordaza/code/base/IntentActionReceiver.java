/*
 * Broadcast receiver that routes each broadcast to its owning fragment activity: a non-empty
 * "act-fgm-intent" extra goes to onActionReceived as just that string.
 */
package com.nordaza.code.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordaza.code.util.CheckUtil;

class IntentActionReceiver extends BroadcastReceiver {

	private final LibraryBaseFragmentActivity activity;

	IntentActionReceiver(LibraryBaseFragmentActivity activity) { this.activity = activity; }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without the action extra are handed over as a whole intent
		String action = intent.getStringExtra("act-fgm-intent");
		if (CheckUtil.isEmpty(action)) {
			activity.handleIntent(intent);
		} else {
			activity.onActionReceived(action);
		}
	}
}
