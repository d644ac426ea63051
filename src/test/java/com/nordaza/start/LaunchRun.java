/*
 * Launches the app against a local ApiServer and reports where it ends up. The server's URL is
 * stored as the home, web and file URL before SplashActivity is built, so the app reads it from
 * the start. Then 20 rounds each sleep in real time so background threads can answer, advance the
 * main looper by 500 ms so delayed posts fire, and follow any activity the current screen started.
 * Finally the last screen's class and its visible texts are printed.
 */
package com.nordaza.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.SplashActivity;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of the start: server up, settings saved, SplashActivity started, followed to the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0);
		PreferencesUtil.putPreferences("HOME_URL", server.url());
		PreferencesUtil.putPreferences("SERVER_WEB_URL", server.url());
		PreferencesUtil.putPreferences("SERVER_FILE_URL", server.url());
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int step = 0; step < 20; step++) {
			Thread.sleep(150);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// Pops the intent the current screen last started, or null if it started none.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// The started activity becomes the screen, so later rounds follow only what it
				// starts.
				screen = Robolectric.buildActivity(c, next).setup().get();
			}
		}
		System.out.println("Screen reached: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Depth-first walk over the view tree; a view that is not VISIBLE is skipped together with all
	 * its children.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text falls back to the hint, so empty input fields still print their hint.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				System.out.println("  " + s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
