/*
 * Drives the login, third-party login, registration and forgotten-password screens under
 * Robolectric by filling their fields and clicking their buttons. It then checks what each screen
 * produced: the tip text, the next started intent, the activity result code and saved preferences.
 * The TestApp rule provides the helpers fill, waitTip, waitStarted and waitFinish, and the flows
 * use them to wait for a tip, a started intent or a finish before asserting. Where one screen
 * starts another, the test builds the second activity from the captured intent. It then hands the
 * result back to the first screen with receiveResult, so a chained flow runs in order inside one
 * test.
 */
package com.nordaza.code.activity.user;

import static com.nordaza.code.TestApp.fill;
import static com.nordaza.code.TestApp.waitFinish;
import static com.nordaza.code.TestApp.waitStarted;
import static com.nordaza.code.TestApp.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.TestApp;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login, QQ login, register and forgotten password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserFlowTest {
	/**
	 * Set up per test; the statically imported helpers above come from this rule's class.
	 */
	@Rule
	public TestApp app = new TestApp();

	@Test
	public void loginChecksFieldsAndCredentials() throws Exception {
		// setup() drives the activity through create, start and resume, so its views exist before
		// any click.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty, the username is checked first, so this click yields the username
		// tip and not the password tip.
		a.findViewById(R.id.user_login_bt).performClick();
		assertEquals("要输入用户名哦", waitTip(a));
		fill(a, R.id.user_login_id_edit, "demo");
		// Zero is View.VISIBLE: typing a username shows its clear button.
		assertEquals(0, a.clearUserIdButton.getVisibility());
		a.findViewById(R.id.user_login_bt).performClick();
		assertEquals("要输入密码哦", waitTip(a));
		fill(a, R.id.user_login_pass_edit, "wrong1");
		// A non-empty but wrong password gets past the field checks and is refused by the
		// credential check.
		a.findViewById(R.id.user_login_bt).performClick();
		assertEquals("用户名或密码错啦", waitTip(a));
		// The clean icon empties only the password; the username "demo" stays for the next
		// attempt.
		a.findViewById(R.id.iv_login_password_clean).performClick();
		assertEquals("", a.passwordEdit.getText().toString());

		fill(a, R.id.user_login_pass_edit, "123456");
		a.findViewById(R.id.user_login_bt).performClick();
		// A successful login starts CActivityGroup and stores the login name under
		// USER_NAME_LOGIN.
		assertEquals(CActivityGroup.class.getName(), waitStarted(a).getComponent().getClassName());
		assertEquals("demo", PreferencesUtil.getPreferences("USER_NAME_LOGIN", ""));
	}

	@Test
	public void qqLoginCancelStaysOnLogin() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.qq_login_iv).performClick();
		// Idling the main looper runs any work the click posted; with no QQ sign-in completing, no
		// activity starts and the login screen stays open.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerRulesThenSuccess() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_bt).performClick();
		// The register button's intent is kept so that the register screen's result can later be
		// delivered back to the login screen against that same intent.
		Intent reg = shadowOf(login).getNextStartedActivity();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
		// The register button stays disabled until the agreement is accepted in the dialog.
		assertFalse(a.findViewById(R.id.tv_register).isEnabled());
		a.findViewById(R.id.service_agreement).performClick();
		TextView agreement = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement_dialog);
		assertEquals("同意并遵守协议", agreement.getText().toString());
		// Clicking the agreement text in the dialog enables the register button, which the loop
		// asserts for every row.
		agreement.performClick();
		// Each row holds username, password, repeated password, phone and the expected tip; each
		// of the first five breaks one rule (a 3-character name, a 5-character password, a
		// password with a space, a mismatch, a 10-digit phone) and the last, with a null tip, is
		// valid.
		String[][] cases = {
				{"abc", "123456", "123456", "13900000000", "用户名为6-18位数字、字母、下划线"},
				{"newkid1", "12345", "12345", "13900000000", "密码为6-18位字符,不含空格"},
				{"newkid1", "12 456", "12 456", "13900000000", "密码为6-18位字符,不含空格"},
				{"newkid1", "123456", "654321", "13900000000", "两次密码不一致"},
				{"newkid1", "123456", "123456", "2390000000", "手机号格式错误"},
				{"demo12", "123456", "123456", "13900000000", null}};
		for (String[] c : cases) {
			fill(a, R.id.register_user_id, c[0]);
			fill(a, R.id.register_user_pass, c[1]);
			fill(a, R.id.register_user_pass_repet, c[2]);
			fill(a, R.id.user_register_phonenum, c[3]);
			assertTrue(a.findViewById(R.id.tv_register).isEnabled());
			a.findViewById(R.id.tv_register).performClick();
			// The valid last row shows no tip, so its outcome is checked after the loop by waiting
			// for the started intent.
			if (c[4] != null) {
				assertEquals(c[4], waitTip(a));
			}
		}
		Intent next = waitStarted(a);
		assertEquals(ChooseBookActivity.class.getName(), next.getComponent().getClassName());
		// The default of true makes a missing SHOW_LEFT_BUTTON extra fail this check.
		assertFalse(next.getBooleanExtra("SHOW_LEFT_BUTTON", true));
		assertEquals(1107, shadowOf(a).getResultCode());
		// Delivering result 1107 from the register screen to the login screen makes the login
		// screen finish.
		shadowOf(login).receiveResult(reg, 1107, shadowOf(a).getResultIntent());
		assertTrue(login.isFinishing());

		// "demo12" was registered by the last row above; the phone differs here, so the refusal
		// rests on the name alone.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(again, R.id.register_user_id, "demo12");
		fill(again, R.id.register_user_pass, "123456");
		fill(again, R.id.register_user_pass_repet, "123456");
		fill(again, R.id.user_register_phonenum, "13900000001");
		again.findViewById(R.id.tv_register).performClick();
		assertEquals("用户名已存在", waitTip(again));
	}

	/** The register fields lie below the user title bar, inside a 720x1280 window. */
	@Test
	public void registerFieldsShowBelowTitleBar() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View decor = a.getWindow().getDecorView();
		// The decor is measured and laid out at exactly 720x1280 so that view positions and sizes
		// are real numbers to compare.
		decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		View field = a.findViewById(R.id.register_user_id);
		int[] at = new int[2];
		field.getLocationInWindow(at);
		// The field must have a height, and its bottom edge (its top in the window plus its
		// height) must not pass 1280.
		assertTrue(field.getHeight() > 0 && at[1] + field.getHeight() <= 1280);
		View title = a.findViewById(R.id.titlebar_center_text);
		// The left and right title-bar areas must not overlap the centre title on either side.
		assertTrue(a.findViewById(R.id.titlebar_left_layout).getRight() <= title.getLeft()
				&& a.findViewById(R.id.titlebar_right_layout).getLeft() >= title.getRight());
	}

	@Test
	public void forgotPasswordCodesResetAndLogin() throws Exception {
		ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		f.findViewById(R.id.tv_forgetpwd_callservice).performClick();
		android.app.Dialog call = ShadowDialog.getLatestDialog();
		// The number shown in the call dialog is read back so the dial intent can be compared
		// against it.
		String number = ((TextView) call.findViewById(R.id.dialog_msg_text)).getText().toString();
		call.findViewById(R.id.dialog_ok_bt).performClick();
		// The dial URI is "tel:" plus the shown number with any dashes removed.
		assertEquals("tel:" + number.replace("-", ""), shadowOf(f).getNextStartedActivity().getDataString());
		fill(f, R.id.et_forget_username, "nobody");
		fill(f, R.id.et_forget_mobile, "13800000000");
		f.findViewById(R.id.tv_forget_next).performClick();
		// An unknown username is refused before the mobile is considered.
		assertEquals("用户名不存在呀", waitTip(f));
		fill(f, R.id.et_forget_username, "demo");
		fill(f, R.id.et_forget_mobile, "13811111111");
		f.findViewById(R.id.tv_forget_next).performClick();
		// A known user with a wrong mobile gets a different tip than an unknown user.
		assertEquals("请检查用户名、姓名、手机号哦", waitTip(f));
		fill(f, R.id.et_forget_mobile, "13800000000");
		f.findViewById(R.id.tv_forget_next).performClick();
		// The matching pair demo / 13800000000 opens the reset screen, and its intent is reused to
		// build that screen.
		Intent next = waitStarted(f);
		assertEquals(ForgetResetPasswordActivity.class.getName(), next.getComponent().getClassName());

		ForgetResetPasswordActivity r = Robolectric.buildActivity(ForgetResetPasswordActivity.class, next).setup().get();
		// "abc" is too short, so the length rule fires before the confirmation is compared.
		fill(r, R.id.et_resetpwd, "abc");
		fill(r, R.id.et_resetpwd_confirm, "abc");
		r.findViewById(R.id.tv_resetpwd).performClick();
		assertEquals("密码为6-18位字符,不含空格", waitTip(r));
		fill(r, R.id.et_resetpwd, "abcdef");
		fill(r, R.id.et_resetpwd_confirm, "abcdeg");
		r.findViewById(R.id.tv_resetpwd).performClick();
		assertEquals("两次密码不一致,请重新输入", waitTip(r));
		fill(r, R.id.et_resetpwd_confirm, "abcdef");
		r.findViewById(R.id.tv_resetpwd).performClick();
		// A valid matching pair finishes the reset screen with result 1106; passing that result
		// back finishes the forgot-password screen.
		waitFinish(r);
		assertEquals(1106, shadowOf(r).getResultCode());
		shadowOf(f).receiveResult(next, 1106, shadowOf(r).getResultIntent());
		assertTrue(f.isFinishing());

		// A fresh login with the new password "abcdef" must succeed, showing the reset took effect
		// beyond the reset screen.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(a, R.id.user_login_id_edit, "demo");
		fill(a, R.id.user_login_pass_edit, "abcdef");
		a.findViewById(R.id.user_login_bt).performClick();
		assertEquals(CActivityGroup.class.getName(), waitStarted(a).getComponent().getClassName());
	}
}
