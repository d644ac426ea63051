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
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.net.Token;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.server.ApiServer;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The three tabs, their dividers, the page broadcast and the report broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CActivityGroupTest {

	@Test
	public void tabsSwitchByClickAndBroadcast() {
		PreferencesUtil.putPreferences("USER_ID_LOGIN", "1001");
		CActivityGroup g = Robolectric.buildActivity(CActivityGroup.class).setup().get();
		TabHost host = (TabHost) g.findViewById(R.id.tabhost);
		assertEquals(0, host.getCurrentTab());
		assertEquals(View.GONE, g.findViewById(R.id.view_study).getVisibility());

		g.findViewById(R.id.group_bar_report_layout).performClick();
		assertEquals(1, host.getCurrentTab());
		assertEquals(View.GONE, g.findViewById(R.id.view_service).getVisibility());
		List<Intent> sent = shadowOf(g.getApplication()).getBroadcastIntents();
		assertEquals("action_change_page_report", sent.get(sent.size() - 1).getAction());

		g.findViewById(R.id.group_bar_service_layout).performClick();
		assertEquals(2, host.getCurrentTab());
		assertEquals(View.VISIBLE, g.findViewById(R.id.view_study).getVisibility());

		g.sendBroadcast(new Intent(CActivityGroup.ACTION_CHANGE_PAGE).putExtra(CActivityGroup.ACTION_CHANGE_PAGE, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, host.getCurrentTab());
		g.sendBroadcast(new Intent(CActivityGroup.ACTION_CHANGE_PAGE).putExtra(CActivityGroup.ACTION_CHANGE_PAGE, 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(g.isFinishing());
	}

	@Test
	public void firstStartReportsLocationOnce() throws Exception {
		ApiServer server = ApiServer.start(0);
		try {
			DebugConfig.getInstance();
			DebugConfig.homeUrl = server.url();
			Token.getInstance().userMsgModel.id = "1001";
			PreferencesUtil.putPreferences("USER_ID_LOGIN", "1001");
			Field client = LocationHelper.class.getDeclaredField("locationClient");
			client.setAccessible(true);
			LocationHelper.prepareLocation();
			((LocationClient) client.get(null)).stop();
			LocationClient.setLocation(new BDLocation(BDLocation.TypeGpsLocation, "浙江省", "杭州", "西湖区"));
			Robolectric.buildActivity(CActivityGroup.class).setup();
			for (int i = 0; i < 100 && PreferencesUtil.getPreferences("1001school", 0) == 0; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, (int) PreferencesUtil.getPreferences("1001school", 0));
			assertEquals("杭州", PreferencesUtil.getPreferences("MEAMAP_MESSAGE_CITY", ""));
		} finally {
			LocationClient.setLocation(null);
			server.stop();
		}
	}
}
