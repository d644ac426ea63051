// Stand-in for Umeng push's UTrack (obfuscated names as the app calls them): message tracking is
// not rebuilt, so nothing is reported.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	/** Reports that a message was handled. */
	public void b(UMessage msg) {
	}
}
