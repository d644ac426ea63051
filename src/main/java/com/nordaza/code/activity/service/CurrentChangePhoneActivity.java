/*
 * Lets the user replace the phone number kept in preferences under USER_PHONE_LOGIN. onCreate
 * reads that saved number and shows it in a read-only line. It then wires the new-number field to
 * a text watcher, a focus listener and a clear icon. The submit button stays disabled until
 * refreshResetButton sees text in the new-number field. A submit runs a chain of checks before
 * calling NetLoading.updateMobile with a ChangePhoneRequestCallback. Every failed check goes
 * through showTip, whose popup is closed two seconds later by a DismissThread posting to
 * DismissHandler.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

/**
 * 修改手机号页面View
 */
public class CurrentChangePhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 整个修改手机号界面布局
	 */
	private LinearLayout changeMobileLayout = null;
	/**
	 * 当前手机号
	 */
	private EditText currentPhoneEdit = null;
	/****** 新手机号 ******/
	EditText newPhoneEdit = null;
	/**
	 * 清空当前手机号的按钮
	 */
	private ImageView currentPhoneCleanIcon = null;
	/**
	 * 新手机号清空按钮
	 **/
	ImageView newPhoneCleanIcon = null;
	/**
	 * 确定修改按钮
	 */
	private TextView submitButton = null;
	/** *自定义延时消失Handler* */
	private DismissHandler dismissHandler = null;
	/**
	 * Most recent timer started by showTip; DismissHandler dismisses the popup only for a message
	 * whose obj is this same thread, so messages from older timers are ignored.
	 */
	private DismissThread dismissThread = null;
	/** 本地手机号 **/
	private String savedPhone = "";
	/** 新手机号 **/
	public String newPhone = "";
	/**
	 * PhoneTextWatcher
	 */
	public TextWatcher phoneTextWatcher = new PhoneTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currentchangemobileactivity);
		/* 从本地读取老电话号码  */
		savedPhone = PreferencesUtil.getPreferences("USER_PHONE_LOGIN", "");
		// Runs after savedPhone is read, because initContentViews uses it to fill the current-number
		// field.
		initContentViews();
	}

	/**
	 * 控件初始化
	 */
	public void initContentViews() {
		/* 整个修改手机号界面布局 */
		changeMobileLayout = (LinearLayout) findViewById(R.id.current_change_moblie_layout);
		/* 当前手机号编辑框  */
		currentPhoneEdit = (EditText) findViewById(R.id.et_update_mobile);
		// With no saved number the field shows a notice instead, and submitMobileChange then skips
		// the same-number check.
		if (!CheckUtil.isEmpty(savedPhone)) {
			currentPhoneEdit.setText("手机号" + savedPhone);
		} else {
			currentPhoneEdit.setText("您没有设置手机号");
		}
		/* 新手机号编辑框 */
		newPhoneEdit = (EditText) findViewById(R.id.et_update_mobile_confirm);
		newPhoneEdit.addTextChangedListener(phoneTextWatcher);
		/* 当前手机号清除按钮  */
		currentPhoneCleanIcon = (ImageView) findViewById(R.id.iv_update_mobile_clean);
		/* 新手机号清除按钮 */
		newPhoneCleanIcon = (ImageView) findViewById(R.id.iv_update_confirm_mobile_clean);
		newPhoneCleanIcon.setOnClickListener(this);
		/* 确定修改按钮 */
		submitButton = (TextView) findViewById(R.id.tv_update_mobile_reset);
		// Starts disabled with the grey background; in the code shown, refreshResetButton is the
		// only place that enables it again.
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.service_update_password);
		submitButton.setOnClickListener(this);
		bindFocusListener();
		// The no-argument Handler binds to the looper of the thread creating it, here the UI
		// thread, so popups are dismissed on that thread; it must exist before showTip starts a
		// DismissThread that posts to it.
		dismissHandler = new DismissHandler();
	}

	/**
	 * 提交新的手机号
	 */
	private void submitMobileChange() {
		// Stored in the public field as well as checked, so it holds the last submitted value even
		// when a check fails.
		newPhone = newPhoneEdit.getText().toString();
		if (!isValidPhone(newPhone)) {
			showTip("新手机号格式错误");
		} else if (!CheckUtil.isEmpty(savedPhone) && (savedPhone.compareTo(newPhone) == 0)) {
			showTip("两次手机号不能相同");
		} else if (!isNetworkAvailable(this)) {
			showTip("没有联网哦");
		} else {
			// The user id is read at submit time; without it no request is sent.
			String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			if (!CheckUtil.isEmpty(userID)) {
				// Both the new and the old number go to the server request, and the callback
				// object handles the reply.
				NetLoading.getInstance().updateMobile(this, userID, newPhone, savedPhone, new ChangePhoneRequestCallback(this));
			} else {
				showTip("用户id为空");
			}
		}
	}

	/**
	 * 手机号格式判断
	 * @param phone
	 * @return
	 */
	public static boolean isValidPhone(String phone) {
		// Null or empty input is rejected before the regex runs.
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		// matches needs the whole string to be a 1 followed by exactly ten digits: "10000000000"
		// passes, while "1000000000" (ten digits) and "20000000000" fail.
		return phone.matches("[1]\\d{10}");
	}

	/*** 根据新手机号输入内容刷新确定按钮状态 **/
	final void refreshResetButton() {
		// Only emptiness is checked here: one typed character enables the button, and format is
		// checked later in isValidPhone.
		String currentNanme = newPhoneEdit.getText().toString();
		if (currentNanme.length() > 0) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.service_update_name);
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.service_update_password);
		}
	}

	/**
	 * 监听新手机号输入框焦点
	 */
	private void bindFocusListener() {
		newPhoneEdit.setOnFocusChangeListener(new ChangePhoneFocusListener(this));
	}

	/**
	 * 提示
	 * @param msg
	 */
	public void showTip(final String msg) {
		// A tip asked for while another is still showing is dropped, not queued.
		if (null == popupWindow || !popupWindow.isShowing()) {
			showPopup(msg, changeMobileLayout, 100);
			// Each shown tip gets a new timer, which replaces the field so only this timer can
			// close this popup.
			dismissThread = new DismissThread();
			dismissThread.start();
		}
	}

	/**
	 * Runs on the UI thread and closes the tip popup when the timer's message arrives.
	 */
	class DismissHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// TYPE_FOURTEEN is the code DismissThread sends. Other codes are ignored.
			case TYPE_FOURTEEN:// 2秒后取消popup框的显示
				// A message from a replaced timer, or one arriving after onPause set popupWindow
				// to null, does nothing.
				if (msg.obj == dismissThread && null != popupWindow) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sleeps 2000 ms off the UI thread, then posts a message carrying itself so the handler can
	 * match it against dismissThread.
	 */
	class DismissThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				dismissHandler.sendMessage(dismissHandler.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing and clearing the popup here lets the next showTip open a fresh one after the
		// screen returns.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

	@Override
	protected void initViews() {
		/** 顶部设置 **/
		setLeftButton(R.string.user_service_account_personal, new ChangePhoneCloseListener(this));
		setCenterText("修改手机");
	}

	/**
	 * onClick用来监听按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The clear icon only empties the new-number field; the submit button leads to the checks
		// in submitMobileChange.
		switch (v.getId()) {
		case R.id.iv_update_confirm_mobile_clean:
			//清空新手机号
			newPhoneEdit.setText("");
			break;
		case R.id.tv_update_mobile_reset: {
			//修改手机号
			submitMobileChange();
		}
		break;
		default:
			break;
		}
	}
}
