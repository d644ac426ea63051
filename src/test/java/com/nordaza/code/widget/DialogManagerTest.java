/*
 * Robolectric test checking that the confirm dialog's OK and cancel buttons and the hint dialog's
 * button each reach the matching DialogCallback method and close the dialog. The click helper
 * takes the dialog the singleton currently holds, so it must run after each show call.
 */
package com.nordaza.code.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

	/**
	 * Records callback calls in order across all three dialogs, for the single check at the end.
	 */
	private final List<String> calls = new ArrayList<String>();

	private Dialog click(int buttonId) {
		Dialog dialog = DialogManager.getInstance().currentDialog;
		dialog.findViewById(buttonId).performClick();
		// Drains the main looper so work posted by the click runs before the caller checks
		// isShowing.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void okAndCancelReachTheCallbackAndCloseTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogManager.DialogCallback callback = new DialogManager.DialogCallback() {
			public void clickOk(String exitType) {
				calls.add("ok" + exitType);
			}

			public void clickCancel() {
				calls.add("cancel");
			}
		};
		DialogManager.getInstance().showDialog(activity, "删除课本", "是否删除", null, "确定", "取消", callback);
		assertFalse(click(R.id.dialog_ok_bt).isShowing());
		DialogManager.getInstance().showDialog(activity, "删除课本", "是否删除", null, "确定", "取消", callback);
		assertFalse(click(R.id.dialog_cancel_bt).isShowing());
		DialogManager.getInstance().showHintDialog(activity, true, null, "", "没有网络", "知道了", callback);
		assertFalse(click(R.id.dialog_wifi_ok_bt).isShowing());
		// clickOk is expected to receive "0" from both the confirm and the hint dialog.
		assertEquals("[ok0, cancel, ok0]", calls.toString());
	}
}
