// Stand-in for Umeng analytics' MobclickAgent (obfuscated a/b and plain names as the app calls
// them): the usage-statistics service is not rebuilt, so the hooks record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}
}
