// Stand-in for Umeng push's message handler base class (obfuscated method names as the app
// overrides them): a(...) handles a custom message, b(...) builds a message's notification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void a(Context context, UMessage msg) {
	}

	public Notification b(Context context, UMessage msg) {
		return null;
	}
}
