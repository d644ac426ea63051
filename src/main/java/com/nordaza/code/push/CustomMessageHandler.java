/*
 * Custom Umeng push message handler. a() posts a MessageTrackTask to a Handler bound to the
 * calling thread's looper, so the UTrack call runs later on that thread. b() builds an
 * auto-cancelling notification from the notification_view layout, filled with the message's n and
 * o fields. The same two fields are also used as the content title and text, and field m as the
 * ticker. On API level 10 and below, the layout is also assigned directly as the built
 * notification's contentView.
 */
package com.nordaza.code.push;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nordaza.ikb.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class CustomMessageHandler extends UmengMessageHandler {

	@Override
	public void a(Context context, UMessage msg) {
		MessageTrackTask task = new MessageTrackTask(this, context, msg);
		new Handler().post(task);
	}

	@Override
	public Notification b(Context context, UMessage msg) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		RemoteViews myNotificationView = new RemoteViews(
				context.getPackageName(), R.layout.notification_view);
		myNotificationView.setTextViewText(R.id.notification_title,
				msg.n);
		myNotificationView.setTextViewText(R.id.notification_text,
				msg.o);
		builder.setContent(myNotificationView);

		builder.setContentTitle((CharSequence) msg.n)
				.setContentText((CharSequence) msg.o)
				.setTicker(msg.m).setAutoCancel(true);
		Notification mNotification = builder.build();
		if (Build.VERSION.SDK_INT <= 10) {
			mNotification.contentView = myNotificationView;
		}
		return mNotification;
	}

}
