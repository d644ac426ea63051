package com.nordaza.code.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

public class AndroidUtils {

	private static PackageInfo info(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static int versionCode(Context ctx) {
		PackageInfo pi = info(ctx);
		return pi == null ? 0 : pi.versionCode;
	}

	public static String getAppVersionCode(Context ctx) {
		return String.valueOf(versionCode(ctx));
	}

	public static String versionName(Context ctx) {
		PackageInfo pi = info(ctx);
		return pi == null || pi.versionName == null ? "" : pi.versionName;
	}

	/** Device id shown on the debug panel. */
	public static String imei(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static void copy2ClipBoard(Context ctx, String text) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
