/*
 * JUnit rule that starts an API server on a free port (0) before each test and points all three
 * debug base URLs at it. It marks user 1001 as logged in through the token and the preferences,
 * and stops the server afterwards. Its static helpers poll a condition while they drain the main
 * looper, for screens whose work ends on other threads.
 */
package com.nordaza.code;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.server.ApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

/** Rule: the stand-in server, with seed user 1001 logged in; and the waits the screen tests share. */
public class TestApp extends ExternalResource {
	public ApiServer server;

	@Override
	protected void before() throws Exception {
		server = ApiServer.start(0);
		DebugConfig.getInstance();
		DebugConfig.homeUrl = server.url();
		DebugConfig.serverWebUrl = server.url();
		DebugConfig.serverFileUrl = server.url();
		Token.getInstance().userMsgModel.id = "1001";
		PreferencesUtil.putPreferences("USER_ID_LOGIN", "1001");
		// The dialog manager is a singleton that outlives each test. Dismissing before and after
		// keeps a dialog from one test out of the next.
		DialogManager.getInstance().dismissDialog(true);
	}

	@Override
	protected void after() {
		DialogManager.getInstance().dismissDialog(true);
		server.stop();
	}

	public interface Check {
		boolean done();
	}

	/** Runs posted work and waits (at most 5 s) until the check holds. */
	public static void await(Check c) throws Exception {
		// Runs at most 100 rounds of 50 ms and returns quietly when the time runs out, so callers
		// do their own asserting. Each round sleeps first, which lets background threads post
		// their work, then idles the looper to run it.
		for (int i = 0; i < 100 && !c.done(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the next tip popup, which is then closed. */
	public static String waitTip(final BaseActivity a) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		await(new Check() {
			public boolean done() {
				return a.popupWindow != null && a.popupWindow.isShowing();
			}
		});
		// If the wait timed out with no popup showing, null is returned instead of throwing.
		if (a.popupWindow == null || !a.popupWindow.isShowing()) {
			return null;
		}
		String tip = a.popupMsgView.getText().toString();
		a.popupWindow.dismiss();
		return tip;
	}

	public static Intent waitStarted(Activity a) throws Exception {
		final Intent[] next = {null};
		final Activity from = a;
		await(new Check() {
			public boolean done() {
				// getNextStartedActivity removes the intent it returns, so the intent is kept in
				// the array for the caller.
				return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		assertNotNull("nothing started", next[0]);
		return next[0];
	}

	public static void waitFinish(final Activity a) throws Exception {
		await(new Check() {
			public boolean done() {
				return a.isFinishing();
			}
		});
		assertTrue("not finished", a.isFinishing());
	}

	/** The button with this id in a showing dialog. */
	public static View dialogButton(final int id) throws Exception {
		final View[] v = {null};
		await(new Check() {
			public boolean done() {
				// Every shown dialog is checked in each round, and the last showing dialog that
				// has the id wins.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && d.findViewById(id) != null) {
						v[0] = d.findViewById(id);
					}
				}
				return v[0] != null;
			}
		});
		assertNotNull("no dialog button", v[0]);
		return v[0];
	}
}
