// Stand-in for Umeng push's PushAgent (obfuscated and plain names as the app calls them). The push
// service is not rebuilt: registration completes only with a device token a test set (else "" and
// no callback), and no message arrives for the handlers the app sets.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private static PushAgent instance;
	private static String deviceToken = "";

	/** Test hook: the token the push service hands out at registration. */
	public static void setDeviceToken(String token) {
		deviceToken = token == null ? "" : token;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public static PushAgent a(Context context) {
		return getInstance(context);
	}

	/** Registers with the push service; the callback gets the token once there is one. */
	public void a(final IUmengRegisterCallback callback) {
		if (deviceToken.length() > 0) {
			final String token = deviceToken;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.a(token);
				}
			});
		}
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
		return deviceToken;
	}
}
