// Stand-in for Umeng analytics' AnalyticsConfig (obfuscated names as the app calls them): keeps
// the channel; no statistics are sent.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
	private static String channel;

	/** Sets the channel. */
	public static void a(String channel) {
		AnalyticsConfig.channel = channel;
	}

	/** Turns crash reporting on or off (nothing is reported here). */
	public static void a(boolean enable) {
	}

	/** The channel set with a(String), or "" when none was set. */
	public static String b(Context context) {
		return channel == null ? "" : channel;
	}
}
