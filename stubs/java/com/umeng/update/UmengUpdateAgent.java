// Stand-in for Umeng's self-update agent (obfuscated names as the app calls them). The update
// service is not rebuilt: a check finds no new version, reports nothing, and nothing is downloaded.
package com.umeng.update;

import android.content.Context;

import java.io.File;

public class UmengUpdateAgent {
	/** Restores the default settings. */
	public static void a() {
	}

	/** Sets the listener of check results; no check ever completes here. */
	public static void a(UmengUpdateListener l) {
	}

	/** Forced update check. */
	public static void a(Context context) {
	}

	/** Silent update check. */
	public static void b(Context context) {
	}

	public static void b(boolean debug) {
	}

	/** Update check. */
	public static void c(Context context) {
	}

	public static void c(boolean deltaUpdate) {
	}

	/** The downloaded update file, null when none was downloaded. */
	public static File c(Context context, UpdateResponse response) {
		return null;
	}

	public static void d(boolean updateOnlyWifi) {
	}

	/** Ignores this update version. */
	public static void e(Context context, UpdateResponse response) {
	}
}
