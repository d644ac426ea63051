/*
 * A Runnable that keeps the handler, context and message given to its constructor. When run, it
 * passes the message to UTrack's b method for that context.
 */
package com.nordaza.code.push;

import android.content.Context;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageTrackTask implements Runnable {

	final CustomMessageHandler handler;
	final Context context;
	final UMessage message;

	MessageTrackTask(CustomMessageHandler handler, Context context,
			UMessage msg) {
		super();
		this.handler = handler;
		this.context = context;
		this.message = msg;
	}

	@Override
	public void run() {
		UTrack.getInstance(context).b(message);
	}

}
