// Stand-in for Umeng push's notification-click handler base class (obfuscated method name as the
// app overrides it).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	/** Handles a click on a notification with custom content. */
	public void a(Context context, UMessage msg) {
	}
}
