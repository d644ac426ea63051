/*
 * Smoke-tests screens kept for other app versions: each is built through the full Robolectric
 * lifecycle, and a few clicks check the first response. The login test accepts the agreement
 * dialog the screen opens, then checks the empty-account tip and the route to registration. The
 * register screen rejects a three-letter account, and the question test follows a list row into
 * its detail screen.
 */
package com.nordaza.code.activity.user;

import static com.nordaza.code.TestApp.fill;
import static com.nordaza.code.TestApp.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nordaza.code.activity.service.QuestionActivity;
import com.nordaza.code.activity.service.QuestionDetailActivity;
import com.nordaza.code.activity.service.UmengHelpActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Screens of the other versions run when started. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

	@Test
	public void oldLoginAndNewRegisterRun() throws Exception {
		OldLoginActivity old = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
		// Login screen opens an agreement dialog on start; agreeing stores
		// is_agree_service_agreement as true.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agreement_agree_bt).performClick();
		assertTrue(PreferencesUtil.getPreferences("is_agree_service_agreement", false));
		old.findViewById(R.id.user_login_bt).performClick();
		// With no account entered, login shows only a tip, read back through waitTip.
		assertEquals("要输入帐号哦", waitTip(old));
		old.findViewById(R.id.register_bt).performClick();
		assertEquals(NewRegisterActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());

		NewRegisterActivity reg = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		fill(reg, R.id.et_user_id, "abc");
		fill(reg, R.id.et_user_pwd, "123456");
		reg.findViewById(R.id.tv_newregister).performClick();
		// abc has three characters, short of the 6 to 18 the tip names, so registration stops at
		// the account check.
		assertEquals("帐号为6-18位数字、字母、下划线", waitTip(reg));
		// Only checks that the agreement screen starts without throwing.
		Robolectric.buildActivity(ServcieAgreementActivity.class).setup();
	}

	@Test
	public void questionScreensRun() {
		QuestionActivity q = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		q.findViewById(R.id.rl_service_question_score).performClick();
		Intent detail = shadowOf(q).getNextStartedActivity();
		QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
		// Detail screen shows the title passed in the intent.
		assertEquals(detail.getStringExtra("title"), ((TextView) d.findViewById(R.id.tv_service_detail_title)).getText().toString());
		// Clicking the open button must not throw; nothing after it is checked.
		Robolectric.buildActivity(UmengHelpActivity.class).setup().get().findViewById(R.id.btn_open_umenghelp).performClick();
	}
}
