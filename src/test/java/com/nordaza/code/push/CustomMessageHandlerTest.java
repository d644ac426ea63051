/*
 * Robolectric test that fills a UMessage, passes it with the application context to
 * CustomMessageHandler's b, and checks the returned Notification's title and text extras and its
 * auto-cancel flag.
 */
package com.nordaza.code.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomMessageHandlerTest {

	@Test
	public void buildsNotificationFromMessage() {
		UMessage msg = new UMessage();
		msg.n = "新课本";
		msg.o = "第一单元已上线";
		msg.m = "新课本";
		Notification n = new CustomMessageHandler().b(RuntimeEnvironment.getApplication(), msg);
		assertEquals("新课本", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("第一单元已上线", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// FLAG_AUTO_CANCEL is one bit of flags, so it is tested with a mask; other bits may be set
		// as well.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}
}
