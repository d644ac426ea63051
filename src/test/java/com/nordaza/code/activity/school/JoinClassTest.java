package com.nordaza.code.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.ModelParser;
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

import java.util.Calendar;

/** Grade and class picker: the confirm dialog, the year rule, result 1102 and the class limit 3016. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {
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
		server.stop();
	}

	private JoinClassActivity pick(int gradeId, int classIndex) {
		JoinClassActivity a = Robolectric.buildActivity(JoinClassActivity.class,
				new Intent().putExtra("schoolid", "501")).setup().get();
		a.findViewById(gradeId).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gv_school_class_name);
		grid.performItemClick(null, classIndex, classIndex);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_cancel_bt).performClick();
		return a;
	}

	private void waitFinish(JoinClassActivity a) throws Exception {
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void joinSetsYearAndLimitShowsDialog() throws Exception {
		JoinClassActivity a = pick(R.id.tv_grade_two, 1);
		waitFinish(a);
		assertTrue(a.isFinishing());
		assertEquals(1102, shadowOf(a).getResultCode());

		final StudentMsg[] msg = {null};
		NetLoading.getInstance().getUserMsg(a, "1001", new NetRequest.NetRequestCallback() {
			@Override
			public void requestSuccess(Exception e, int code, String data, boolean isJSON) {
				msg[0] = ModelParser.parseModel(data, StudentMsg.class);
			}
		});
		for (int i = 0; i < 100 && msg[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR) - 2 + (now.get(Calendar.MONTH) + 1 > 8 ? 1 : 0);
		assertEquals(String.valueOf(year), msg[0].data.year);
		assertEquals("2", msg[0].data.classNo);

		waitFinish(pick(R.id.tv_grade_three, 2));
		waitFinish(pick(R.id.tv_grade_four, 3));
		JoinClassActivity full = pick(R.id.tv_grade_five, 4);
		View ok = null;
		for (int i = 0; i < 100 && ok == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.dialog_wifi_ok_bt) != null) {
					ok = d.findViewById(R.id.dialog_wifi_ok_bt);
				}
			}
		}
		ok.performClick();
		assertTrue(full.isFinishing());
		assertEquals(1102, shadowOf(full).getResultCode());
	}
}
