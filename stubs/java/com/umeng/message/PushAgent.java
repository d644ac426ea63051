// Stand-in for Umeng push's PushAgent (obfuscated and plain names as the app calls them). The push
// service is not rebuilt: registration never completes, so there is no device token ("") and no
// message arrives for the handlers the app sets.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public static PushAgent a(Context context) {
		return getInstance(context);
	}

	/** Registers with the push service; the callback is called once a token arrives (never here). */
	public void a(IUmengRegisterCallback callback) {
	}

	/** Debug mode. */
	public void a(boolean debug) {
	}

	/** Notification on foreground. */
	public void d(boolean enable) {
	}

	public void a(UmengMessageHandler handler) {
	}

	public void b(UmengNotificationClickHandler handler) {
	}

	/** onAppStart */
	public void j() {
	}

	/** The device token, "" while not registered. */
	public String s() {
		return "";
	}
}
