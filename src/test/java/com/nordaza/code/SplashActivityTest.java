/*
 * Checks where the splash screen leads once its start-up work ends. An empty user id goes to the
 * login screen. Seeded user 1001 reaches the tab group and has book 11 stored as the chosen book.
 */
package com.nordaza.code;

import static org.junit.Assert.assertEquals;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Rule
	public TestApp app = new TestApp();

	private static String routeAfterInit() throws Exception {
		// waitStarted polls until the splash starts its next activity, and the class name of that
		// intent is returned.
		return TestApp.waitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()).getComponent().getClassName();
	}

	@Test
	public void newUserReachesLoginAfterInit() throws Exception {
		Token.getInstance().userMsgModel.id = "";
		assertEquals(LoginActivity.class.getName(), routeAfterInit());
	}

	@Test
	public void userWithBookReachesMainScreen() throws Exception {
		assertEquals(CActivityGroup.class.getName(), routeAfterInit());
		assertEquals("11", PreferencesUtil.getPreferences("USER_CHOOSE_BOOK1001", ""));
	}
}
