package com.nordaza.code.util;

import android.content.Context;
import android.widget.Toast;

/** App logger; silent outside debug builds. */
public class Log {

	private static final String TAG = "kts";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DSEnvironment.isDebug()) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DSEnvironment.isDebug()) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void toast(Context ctx, String msg) {
		if (DSEnvironment.isDebug()) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
