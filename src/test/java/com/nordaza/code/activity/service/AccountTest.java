/*
 * Tests the account pages: nickname, password and phone changes, and logging out, each driven
 * through its activity. setUp stores a login name and the phone 13800000000 in preferences before
 * each test. Each check fills fields with fill, taps the submit view and reads the tip from
 * waitTip, or waits for the page to finish on success.
 */
package com.nordaza.code.activity.service;

import static com.nordaza.code.TestApp.fill;
import static com.nordaza.code.TestApp.waitFinish;
import static com.nordaza.code.TestApp.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Account page: nickname, password, phone and log out against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() {
		PreferencesUtil.putPreferences("USER_NAME_LOGIN", "demo");
		// The phone test depends on this stored number: entering the same number is rejected.
		PreferencesUtil.putPreferences("USER_PHONE_LOGIN", "13800000000");
	}

	@Test
	public void changeNickname() throws Exception {
		CurrentChangeNameActivity a = Robolectric.buildActivity(CurrentChangeNameActivity.class).setup().get();
		fill(a, R.id.et_service_username, "xm123");
		a.findViewById(R.id.btn_service_commit_username).performClick();
		// "xm123" is rejected because it contains digits, while "小明Tom", mixing Chinese and
		// letters, is accepted and saved as USER_NICKNAME.
		assertEquals("姓名为1-18字母、中文", waitTip(a));
		fill(a, R.id.et_service_username, "小明Tom");
		a.findViewById(R.id.btn_service_commit_username).performClick();
		waitFinish(a);
		assertEquals("小明Tom", PreferencesUtil.getPreferences("USER_NICKNAME", ""));
	}

	@Test
	public void changePasswordRules() throws Exception {
		CurrentChangePassdActivity a = Robolectric.buildActivity(CurrentChangePassdActivity.class).setup().get();
		// Each row holds the old password, the new one, the repeat and the expected tip. Each row
		// trips a different check: a space, new equal to old, a mismatched repeat, and a wrong old
		// password answered by the server.
		String[][] cases = {{"123456", "12 456", "12 456", "密码为6-18位字符,不含空格"},
				{"123456", "123456", "123456", "原密码和新密码不能相同"},
				{"123456", "abcdef", "abcdeg", "两次密码不一致"},
				{"999999", "abcdef", "abcdef", "原密码错误哦"}};
		for (String[] c : cases) {
			fill(a, R.id.user_current_oldpass_edit, c[0]);
			fill(a, R.id.user_new_pass_edit, c[1]);
			fill(a, R.id.user_new_re_pass_edit, c[2]);
			a.findViewById(R.id.tv_update_pwd_reset).performClick();
			assertEquals(c[3], waitTip(a));
		}
		// Only the old field is reset. The new fields still hold "abcdef" twice from the last row,
		// so this submit succeeds.
		fill(a, R.id.user_current_oldpass_edit, "123456");
		a.findViewById(R.id.tv_update_pwd_reset).performClick();
		waitFinish(a);
	}

	@Test
	public void changePhoneCodes() throws Exception {
		CurrentChangePhoneActivity a = Robolectric.buildActivity(CurrentChangePhoneActivity.class).setup().get();
		// Ten digits starting with 2 fail the format check.
		fill(a, R.id.et_update_mobile_confirm, "2380000000");
		a.findViewById(R.id.tv_update_mobile_reset).performClick();
		assertEquals("新手机号格式错误", waitTip(a));
		fill(a, R.id.et_update_mobile_confirm, "13800000000");
		a.findViewById(R.id.tv_update_mobile_reset).performClick();
		assertEquals("两次手机号不能相同", waitTip(a));
		// Page b is built after the stored phone changes to 13700000000 and gets the
		// wrong-old-phone tip. Page a, built while 13800000000 was stored, then changes to
		// 13900000000 and saves it.
		PreferencesUtil.putPreferences("USER_PHONE_LOGIN", "13700000000");
		CurrentChangePhoneActivity b = Robolectric.buildActivity(CurrentChangePhoneActivity.class).setup().get();
		fill(b, R.id.et_update_mobile_confirm, "13900000000");
		b.findViewById(R.id.tv_update_mobile_reset).performClick();
		assertEquals("原手机号错误", waitTip(b));
		fill(a, R.id.et_update_mobile_confirm, "13900000000");
		a.findViewById(R.id.tv_update_mobile_reset).performClick();
		waitFinish(a);
		assertEquals("13900000000", PreferencesUtil.getPreferences("USER_PHONE_LOGIN", ""));
	}

	@Test
	public void logoutClearsUserAndClosesGroup() {
		CurrentPersonActivity a = Robolectric.buildActivity(CurrentPersonActivity.class).setup().get();
		a.findViewById(R.id.btn_service_quite).performClick();
		// 0 is View.VISIBLE: the first tap only reveals the confirm row.
		assertEquals(0, a.findViewById(R.id.rl_service_quite).getVisibility());
		a.findViewById(R.id.tv_service_quite).performClick();
		// Logging out empties USER_ID_LOGIN, opens the login page and sends a last broadcast with
		// action_change_page 3, then finishes the page.
		assertEquals("", PreferencesUtil.getPreferences("USER_ID_LOGIN", "x"));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		assertEquals(3, sent.get(sent.size() - 1).getIntExtra("action_change_page", -1));
		assertTrue(a.isFinishing());
	}
}
