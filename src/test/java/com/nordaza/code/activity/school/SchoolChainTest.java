package com.nordaza.code.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.net.Token;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.nordaza.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Area picker (municipalities skip the city level, locate me), school list, confirm and the 1102 -> 1100 -> 1108 chain. */
@RunWith(RobolectricTestRunner.class)
public class SchoolChainTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start(0);
		DebugConfig.getInstance();
		DebugConfig.homeUrl = server.url();
		Token.getInstance().userMsgModel.id = "1001";
		PreferencesUtil.putPreferences("USER_ID_LOGIN", "1001");
		DialogManager.getInstance().dismissDialog(true);
	}

	@After
	public void tearDown() {
		LocationClient.setLocation(null);
		server.stop();
	}

	private static void idleUntil(ListView list, int count) throws Exception {
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	private static void tap(ListView list, int pos, int expectCount) throws Exception {
		list.performItemClick(null, pos, pos);
		if (expectCount > 0) {
			idleUntil(list, expectCount);
		}
	}

	private static View dialogButton(int id) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					return d.findViewById(id);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private SchoolAddressActivity openAddress() throws Exception {
		SchoolAddressActivity a = Robolectric.buildActivity(SchoolAddressActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		idleUntil(a.listView, 2);
		return a;
	}

	@Test
	public void pickAreaSchoolAndReturnChain() throws Exception {
		SchoolAddressActivity a = openAddress();
		dialogButton(R.id.dialog_cancel_bt).performClick();
		tap(a.listView, 0, 1);
		assertEquals("北京", a.cityList.get(0).name);
		tap(a.listView, 0, 2);
		tap(a.listView, 1, 0);
		Intent name = shadowOf(a).getNextStartedActivity();
		assertEquals("110108", name.getStringExtra("areaId"));
		assertEquals("2", name.getStringExtra("type"));

		SchoolNameActivity s = Robolectric.buildActivity(SchoolNameActivity.class, name).setup().get();
		idleUntil(s.listView, 2);
		assertEquals("海淀实验小学", s.schoolList.get(0).name);
		s.listView.performItemClick(null, 0, 0);
		dialogButton(R.id.dialog_cancel_bt).performClick();
		Intent join = null;
		for (int i = 0; i < 100 && join == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			join = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(JoinClassActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("501", join.getStringExtra("schoolid"));

		Intent back = new Intent().putExtra("INTENT_RESULT_BACK", true);
		shadowOf(s).receiveResult(join, 1102, back);
		assertTrue(s.isFinishing());
		assertEquals(1100, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(name, 1100, back);
		assertEquals(1108, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyAreaShowsOther() throws Exception {
		SchoolNameActivity s = Robolectric.buildActivity(SchoolNameActivity.class, new Intent()
				.putExtra("areaId", "330108").putExtra("type", "3")).setup().get();
		idleUntil(s.listView, 1);
		assertEquals("其它", s.schoolList.get(0).name);
	}

	@Test
	public void locateMePicksTheArea() throws Exception {
		LocationClient.setLocation(new BDLocation(BDLocation.TypeNetWorkLocation, "浙江省", "杭州", "西湖区"));
		Field client = LocationHelper.class.getDeclaredField("locationClient");
		client.setAccessible(true);
		LocationHelper.prepareLocation();
		((LocationClient) client.get(null)).stop();
		SchoolAddressActivity a = openAddress();
		dialogButton(R.id.dialog_ok_bt).performClick();
		Intent name = null;
		for (int i = 0; i < 100 && name == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			name = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull(name);
		assertEquals("330106", name.getStringExtra("areaId"));
	}

	@Test
	public void confirmClassOpensConfirmStudent() throws Exception {
		ConfirmClassActivity c = Robolectric.buildActivity(ConfirmClassActivity.class).setup().get();
		((android.widget.EditText) c.findViewById(R.id.et_school_confirm_pwd)).setText("XH2021C1");
		c.findViewById(R.id.btn_school_confirm_class).performClick();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(c).getNextStartedActivity();
		}
		assertEquals(ConfirmStudentActivity.class.getName(), next.getComponent().getClassName());
		ConfirmStudentActivity st = Robolectric.buildActivity(ConfirmStudentActivity.class, next).setup().get();
		st.findViewById(R.id.btn_school_confirm_student).performClick();
		assertEquals(1104, shadowOf(st).getResultCode());
		shadowOf(c).receiveResult(next, 1104, shadowOf(st).getResultIntent());
		assertTrue(c.isFinishing());
	}
}
