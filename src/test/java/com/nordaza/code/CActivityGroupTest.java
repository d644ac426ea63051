/*
 * Exercises the main tab group under Robolectric with user 1001 logged in. Clicks on the bar
 * layouts switch tabs and toggle the divider views. A page-change broadcast selects a tab, or
 * finishes the group for index 3. The first start saves the city from the location, together with
 * a once flag. Library start-up sends the push device token to the server.
 */
package com.nordaza.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;
import com.umeng.message.PushAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The three tabs, their dividers, the page broadcast and the report broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CActivityGroupTest {

	@Rule
	public TestApp app = new TestApp();

	@Test
	public void tabsSwitchByClickAndBroadcast() {
		CActivityGroup g = Robolectric.buildActivity(CActivityGroup.class).setup().get();
		TabHost host = (TabHost) g.findViewById(R.id.tabhost);
		assertEquals(0, host.getCurrentTab());
		assertEquals(View.GONE, g.findViewById(R.id.view_study).getVisibility());

		g.findViewById(R.id.group_bar_report_layout).performClick();
		assertEquals(1, host.getCurrentTab());
		assertEquals(View.GONE, g.findViewById(R.id.view_service).getVisibility());
		// Clicking the report tab also broadcasts the report action. The shadow application
		// records sent broadcasts, and the last one must carry that action.
		List<Intent> sent = shadowOf(g.getApplication()).getBroadcastIntents();
		assertEquals("action_change_page_report", sent.get(sent.size() - 1).getAction());

		g.findViewById(R.id.group_bar_service_layout).performClick();
		assertEquals(2, host.getCurrentTab());
		assertEquals(View.VISIBLE, g.findViewById(R.id.view_study).getVisibility());

		g.sendBroadcast(new Intent(CActivityGroup.ACTION_CHANGE_PAGE).putExtra(CActivityGroup.ACTION_CHANGE_PAGE, 0));
		// The receiver runs on the main looper, so the looper is idled before each assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, host.getCurrentTab());
		// Page 3 is not a tab: the group finishes instead.
		g.sendBroadcast(new Intent(CActivityGroup.ACTION_CHANGE_PAGE).putExtra(CActivityGroup.ACTION_CHANGE_PAGE, 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(g.isFinishing());
	}

	@Test
	public void firstStartReportsLocationOnce() throws Exception {
		// The static client created by prepareLocation is reached through reflection and stopped.
		// A fixed GPS location is then set for the activity's start to report.
		Field client = LocationHelper.class.getDeclaredField("locationClient");
		client.setAccessible(true);
		LocationHelper.prepareLocation();
		((LocationClient) client.get(null)).stop();
		LocationClient.setLocation(new BDLocation(BDLocation.TypeGpsLocation, "浙江省", "杭州", "西湖区"));
		try {
			Robolectric.buildActivity(CActivityGroup.class).setup();
			TestApp.await(new TestApp.Check() {
				public boolean done() {
					// The once flag is kept per user (1001 here) and becomes 1 after the report.
					// The polling waits for it because the work finishes on a background thread.
					return PreferencesUtil.getPreferences("1001school", 0) == 1;
				}
			});
			assertEquals(1, (int) PreferencesUtil.getPreferences("1001school", 0));
			assertEquals("杭州", PreferencesUtil.getPreferences("MEAMAP_MESSAGE_CITY", ""));
		} finally {
			// The fixed location is cleared in finally so that it cannot reach later tests.
			LocationClient.setLocation(null);
		}
	}

	@Test
	public void startUpReportsThePushDeviceToken() throws Exception {
		PushAgent.setDeviceToken("token-1001");
		try {
			KutingshuoLibrary.getInstance().initAll();
			TestApp.await(new TestApp.Check() {
				public boolean done() {
					// The server's record for user 1001 is polled, because initAll sends the token
					// asynchronously.
					return "token-1001".equals(app.server.deviceToken("1001"));
				}
			});
			assertEquals("token-1001", app.server.deviceToken("1001"));
		} finally {
			PushAgent.setDeviceToken(null);
		}
	}
}
