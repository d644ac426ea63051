// Stand-in for Umeng's FeedbackAgent (obfuscated names as the app calls them): the feedback
// service is not rebuilt, so there is nothing to sync and no feedback screen to open.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	/** Syncs replies. */
	public void c() {
	}

	/** Opens the feedback conversation. */
	public void f() {
	}
}
