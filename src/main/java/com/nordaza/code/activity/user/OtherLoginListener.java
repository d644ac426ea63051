/*
 * Carries ShareSDK sign-in results back to BaseOtherLoginActivity: completion passes the
 * platform's user id and name to doOtherLogin on the UI thread, errors go to the LoginCallback,
 * and cancel is ignored.
 */
package com.nordaza.code.activity.user;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

class OtherLoginListener implements PlatformActionListener {
	final BaseOtherLoginActivity activity;
	final BaseOtherLoginActivity.LoginCallback callback;

	OtherLoginListener(BaseOtherLoginActivity activity, BaseOtherLoginActivity.LoginCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
		final PlatformDb db = platform.getDb();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.doOtherLogin(db.getUserId(), db.getUserName());
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A null callback drops the error, and the error is not moved to the UI thread.
		if (callback != null) {
			callback.onClientNotInstalled();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
