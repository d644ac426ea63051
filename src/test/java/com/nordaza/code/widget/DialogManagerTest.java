package com.nordaza.code.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

	private final List<String> calls = new ArrayList<String>();

	private Dialog click(int buttonId) {
		Dialog dialog = DialogManager.getInstance().currentDialog;
		dialog.findViewById(buttonId).performClick();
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
		assertEquals("[ok0, cancel, ok0]", calls.toString());
	}

	@Test
	public void otherListenerTypesGetTheirButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseActivity.OnNegativeOrPositiveButtonClickListener twoButtons = new BaseActivity.OnNegativeOrPositiveButtonClickListener() {
			public void onNegativeButtonClick(View view) {
				calls.add("negative");
			}

			public void onPositiveButtonClick(View view) {
				calls.add("positive");
			}
		};
		DialogManager.getInstance().showDialog(activity, "网络确认", "下载?", null, "下载", "取消", twoButtons);
		click(R.id.dialog_ok_bt);
		DialogManager.getInstance().showDialog(activity, "网络确认", "下载?", null, "下载", "取消", twoButtons);
		click(R.id.dialog_cancel_bt);
		HintDialog.DialogCallBack submit = new HintDialog.DialogCallBack() {
			public void ok() {
				calls.add("submit");
			}
		};
		// Legacy confirm dialog: "返回修改" closes, "OK,提交" confirms.
		DialogManager.getInstance().showDialog(activity, "请确定", "3年级5班", null, "返回修改", "OK,提交", submit);
		click(R.id.dialog_ok_bt);
		DialogManager.getInstance().showDialog(activity, "请确定", "3年级5班", null, "返回修改", "OK,提交", submit);
		click(R.id.dialog_cancel_bt);
		assertEquals("[positive, negative, submit]", calls.toString());
	}
}
