/*
 * Tests the service tab for the logged-in user shown as "demo". The class status comes from
 * user/getuserinfo. The school row opens the join screen before a class is joined and the update
 * screen after. Joining by class password passes through a length tip and a wrong-password tip
 * before it succeeds. Deleting resources empties the book table and the data folder. The about
 * link opens a web page only while a network is active.
 */
package com.nordaza.code.activity;

import static com.nordaza.code.TestApp.fill;
import static com.nordaza.code.TestApp.waitStarted;
import static com.nordaza.code.TestApp.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.TestApp;
import com.nordaza.code.activity.school.SJoinClassActivity;
import com.nordaza.code.activity.school.SUpdateClassActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.net.WebViewPage;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Service tab: class status from user/getuserinfo and the school row's branches; joining by class password. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() {
		// The account name shown on the tab is read from this preference.
		PreferencesUtil.putPreferences("USER_NAME_LOGIN", "demo");
	}

	/** The text of the view once user/getuserinfo has filled it. */
	public static String waitText(ServiceActivity a, int id) throws Exception {
		final TextView t = (TextView) a.findViewById(id);
		TestApp.await(new TestApp.Check() {
			public boolean done() {
				// The text stays empty until the server answer is applied, so any text at all
				// means it has arrived.
				return t.getText().length() > 0;
			}
		});
		return t.getText().toString();
	}

	public static ServiceActivity open() {
		// Both extras open the activity the way the group does when it opens the service tab.
		Intent i = new Intent().putExtra(CActivityGroup.class.getSimpleName(), true)
				.putExtra(CActivityGroup.EXTRA_IS_OPEN_SERVICE, true);
		return Robolectric.buildActivity(ServiceActivity.class, i).setup().get();
	}

	@Test
	public void statusBranchesAndJoinByPassword() throws Exception {
		ServiceActivity a = open();
		assertEquals("demo", ((TextView) a.findViewById(R.id.service_current_account_name)).getText().toString());
		assertEquals("未选择", waitText(a, R.id.tv_service_class_status));
		a.findViewById(R.id.service_school_layout).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SJoinClassActivity.class.getName(), next.getComponent().getClassName());
		// The extra "service" = 1 tells the join screen that it was opened from the service tab.
		assertEquals(1, next.getIntExtra("service", 0));

		SJoinClassActivity j = Robolectric.buildActivity(SJoinClassActivity.class, next).setup().get();
		fill(j, R.id.et_school_class_pwd, "1234");
		j.findViewById(R.id.btn_school_join_class).performClick();
		// Three passwords are tried in turn. A four-digit one gets the length tip, an unknown
		// eight-digit one gets the wrong-password tip, and the seeded one joins. The join then
		// returns to the group and finishes the join screen.
		assertEquals("班级密码为8位数字", waitTip(j));
		fill(j, R.id.et_school_class_pwd, "20219999");
		j.findViewById(R.id.btn_school_join_class).performClick();
		assertEquals("班级密码错误", waitTip(j));
		fill(j, R.id.et_school_class_pwd, "20210901");
		j.findViewById(R.id.btn_school_join_class).performClick();
		assertEquals(CActivityGroup.class.getName(), waitStarted(j).getComponent().getClassName());
		assertTrue(j.isFinishing());

		// A new service screen fetches the status again after the join. It now reports the class
		// as verified, with a grade ending in class (2).
		ServiceActivity b = open();
		assertEquals("已认证", waitText(b, R.id.tv_service_class_status));
		assertTrue(((TextView) b.findViewById(R.id.service_current_school_grade)).getText().toString().endsWith("(2)班"));
		b.findViewById(R.id.service_school_layout).performClick();
		next = shadowOf(b).getNextStartedActivity();
		assertEquals(SUpdateClassActivity.class.getName(), next.getComponent().getClassName());
		SUpdateClassActivity u = Robolectric.buildActivity(SUpdateClassActivity.class, next).setup().get();
		assertTrue(((TextView) u.findViewById(R.id.tv_school_update_nowclass_msg)).getText().toString().endsWith("班"));
		// The update screen shows the password used to join as the class id.
		assertEquals("the id shown is the password that joined", "班级密码:20210901", ((TextView) u.findViewById(R.id.class_password_tv)).getText().toString());
		((StudentMsg) next.getSerializableExtra("msg")).data.classinfo.year = ""; // as the server leaves it after a join without password
		// The year is cleared on the same serialized extra and the screen is rebuilt. The label
		// then ends with the school-level text before the class number.
		u = Robolectric.buildActivity(SUpdateClassActivity.class, next).setup().get();
		assertTrue(((TextView) u.findViewById(R.id.tv_school_update_nowclass_msg)).getText().toString().endsWith("小学(2)班"));
		// The update button leads back to the join screen for choosing another class.
		u.findViewById(R.id.btn_school_update_class).performClick();
		assertEquals(SJoinClassActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteBooksClearsTablesAndFolder() throws Exception {
		NetBookModel book = new NetBookModel();
		book.id = "11";
		// A saved book row and a marker file in the app data folder make the deletion observable.
		NetBookModel.save(book);
		File marker = new File(KutingshuoLibrary.getInstance().getAppDataPath(), "unit_marker.txt");
		marker.getParentFile().mkdirs();
		assertTrue(marker.createNewFile());
		ServiceActivity a = open();
		a.findViewById(R.id.service_clean_resource_layout).performClick();
		// The latest dialog is the confirm dialog, and its OK button starts the deletion. Idling
		// the looper runs that work.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(marker.exists());
		assertTrue(NetBookModel.getAllList().isEmpty());
		// After the deletion a loading dialog stays up. runToNextTask runs the delayed task that
		// dismisses it.
		assertTrue("the loading dialog stays two seconds, without holding the main thread", ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).runToNextTask();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutOpensWebPageOnlyOnline() {
		ServiceActivity a = open();
		a.findViewById(R.id.service_about_layout).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		// While online, the about row opens the web page with URL index 0 from WebViewPage.
		assertEquals(WebViewPage.getInstance().getWebUrl(0), web.getStringExtra("web_url"));
		// With no active network, the second click starts nothing and shows the no-network hint
		// dialog instead.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.service_about_layout).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("没有网络哦,\n快把网络打开吧!", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_msg_wifi_hint_tv)).getText().toString());
	}
}
