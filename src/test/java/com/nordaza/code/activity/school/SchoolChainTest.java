/*
 * Drives the school picker chain: area list, school list, class join and class confirmation.
 * idleUntil waits for a list's adapter to reach a given count, and tap clicks an item and, unless
 * the expected count is 0, waits for the list to reload. Results pass back up the chain: 1102 from
 * the join makes the school list finish with 1100, and that 1100 makes the area picker finish with
 * 1108. The location set on LocationClient is static, so it is cleared after each test.
 */
package com.nordaza.code.activity.school;

import static com.nordaza.code.TestApp.dialogButton;
import static com.nordaza.code.TestApp.waitStarted;
import static com.nordaza.code.TestApp.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nordaza.code.TestApp;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.ikb.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Area picker (municipalities skip the city level, locate me), school list, confirm and the 1102 -> 1100 -> 1108 chain. */
@RunWith(RobolectricTestRunner.class)
public class SchoolChainTest {
	@Rule
	public TestApp app = new TestApp();

	@After
	public void tearDown() {
		// Clears the static location so a later test does not locate from this one.
		LocationClient.setLocation(null);
	}

	private static void idleUntil(final ListView list, final int count) throws Exception {
		TestApp.await(new TestApp.Check() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		// Repeats the check so a failed wait reports the actual count.
		assertEquals(count, list.getAdapter().getCount());
	}

	private static void tap(ListView list, int pos, int expectCount) throws Exception {
		list.performItemClick(null, pos, pos);
		// An expected count of 0 marks a tap that opens the next screen instead of reloading the
		// list.
		if (expectCount > 0) {
			idleUntil(list, expectCount);
		}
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
		// Dismisses the prompt shown on open with its cancel button; the location test presses ok
		// instead.
		dialogButton(R.id.dialog_cancel_bt).performClick();
		// Province 0 lists one city, Beijing, whose district list is shown next. Tapping district
		// 1 starts the school list with area 110108 and type "2", passed as a string.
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
		Intent join = waitStarted(s);
		assertEquals(JoinClassActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("501", join.getStringExtra("schoolid"));

		// Feeding 1102 with the back flag makes the school list finish with 1100. Feeding that
		// result to the area picker makes it finish with 1108.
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
	public void locateMePicksTheAreaOrSaysItIsMissing() throws Exception {
		// prepareLocation fills the private static locationClient field. The test reaches that
		// field by reflection and stops the client before setting the location itself.
		Field client = LocationHelper.class.getDeclaredField("locationClient");
		client.setAccessible(true);
		LocationHelper.prepareLocation();
		((LocationClient) client.get(null)).stop();
		// Hangzhou with Xihu district resolves to area 330106 once ok is pressed.
		LocationClient.setLocation(new BDLocation(BDLocation.TypeNetWorkLocation, "浙江省", "杭州", "西湖区"));
		SchoolAddressActivity a = openAddress();
		dialogButton(R.id.dialog_ok_bt).performClick();
		assertEquals("330106", waitStarted(a).getStringExtra("areaId"));

		// Wenzhou is not in the area list, so the picker shows a tip instead of starting the
		// school list.
		LocationClient.setLocation(new BDLocation(BDLocation.TypeNetWorkLocation, "浙江省", "温州", "鹿城区"));
		SchoolAddressActivity b = openAddress();
		dialogButton(R.id.dialog_ok_bt).performClick();
		assertEquals("列表中不存在该市,请手动选择学校", waitTip(b));
	}

	@Test
	public void confirmClassOpensConfirmStudent() throws Exception {
		ConfirmClassActivity c = Robolectric.buildActivity(ConfirmClassActivity.class).setup().get();
		((EditText) c.findViewById(R.id.et_school_confirm_pwd)).setText("20210902");
		c.findViewById(R.id.btn_school_confirm_class).performClick();
		Intent next = waitStarted(c);
		assertEquals(ConfirmStudentActivity.class.getName(), next.getComponent().getClassName());
		ConfirmStudentActivity st = Robolectric.buildActivity(ConfirmStudentActivity.class, next).setup().get();
		st.findViewById(R.id.btn_school_confirm_student).performClick();
		assertEquals(1104, shadowOf(st).getResultCode());
		shadowOf(c).receiveResult(next, 1104, shadowOf(st).getResultIntent());
		assertTrue(c.isFinishing());
	}
}
