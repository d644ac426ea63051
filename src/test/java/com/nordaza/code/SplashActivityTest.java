package com.nordaza.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static String routeAfterInit() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 120 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("splash never moved on", next);
		return next.getComponent().getClassName();
	}

	@Test
	public void newUserReachesLoginAfterInit() throws Exception {
		Token.getInstance().userMsgModel.id = "";
		assertEquals(LoginActivity.class.getName(), routeAfterInit());
	}

	@Test
	public void userWithBookReachesMainScreen() throws Exception {
		ApiServer server = ApiServer.start(0);
		try {
			DebugConfig.getInstance();
			DebugConfig.homeUrl = server.url();
			Token.getInstance().userMsgModel.id = "1001";
			assertEquals(CActivityGroup.class.getName(), routeAfterInit());
			assertEquals("11", PreferencesUtil.getPreferences("USER_CHOOSE_BOOK1001", ""));
		} finally {
			server.stop();
		}
	}
}
