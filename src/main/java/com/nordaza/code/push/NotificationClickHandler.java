/*
 * Click handler for push notifications. a() logs each key and value of the message's B map. It
 * does so only when the message and the map are non-null and DSEnvironment.isDebug() returns
 * false.
 */
package com.nordaza.code.push;

import android.content.Context;

import com.nordaza.code.util.DSEnvironment;
import com.nordaza.code.util.Log;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class NotificationClickHandler extends UmengNotificationClickHandler {

	private static final String TAG = NotificationClickHandler.class
			.getSimpleName();

	@Override
	public void a(Context context, UMessage msg) {
		if (msg != null && !DSEnvironment.isDebug() && msg.B != null) {
			for (Map.Entry<String, String> entry : msg.B.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				Log.d(TAG, "custom key:" + key + " value:" + value);
			}
		}
	}
}
