package com.nordaza.code.util;

import android.app.ActivityManager;
import android.content.Context;

import com.nordaza.code.base.KutingshuoLibrary;

public class MemoryInfo {

	/** High-quality bitmaps only with a heap of 64 MB or more and no earlier out-of-memory. */
	public static void updateMemoryCanUsed(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		KutingshuoLibrary.getInstance().memoryCanUsed = am.getMemoryClass() >= 64
				&& PreferencesUtil.getPreferences("PMEMORY_CAN_USED", true);
	}
}
