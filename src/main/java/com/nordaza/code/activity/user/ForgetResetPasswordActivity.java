/*
 * Second screen of password recovery: the user enters a new password twice for the username passed
 * in the intent's "username" extra. The submit button is enabled once both fields are non-blank,
 * and submit then validates the input and calls NetLoading.forgetPassword with a
 * ResetPasswordRequestCallback. Messages use the same popup scheme as the first screen: a
 * two-second DismissTimerThread posts to DismissHandler, which acts only for the current timer.
 * The back key either returns result code 1106 and finishes, or, when exitOnBack is set, needs a
 * second press within two seconds to end the process.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.service.CurrentChangePassdActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

public class ForgetResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String USER_ID_KEY = "USER_ID";
	private String username = "";

	// 密码框
	EditText passwordInput = null;
	EditText confirmInput = null;

	private TextView submitButton = null;
	ImageView passwordClean = null;
	ImageView confirmClean = null;
	private RelativeLayout passwordLayout = null;
	private RelativeLayout confirmLayout = null;

	private ImageView passwordPicture = null;
	private ImageView confirmPicture = null;
	private LinearLayout rootLayout = null;

	// 提示框自动消失计时器
	private DismissHandler handler = null;
	private DismissTimerThread timerThread = null;

	/**
	 * Used only for its isAsciiPassword check; the activity object is created with new and is
	 * never launched.
	 */
	private CurrentChangePassdActivity passwordChecker = new CurrentChangePassdActivity();

	public TextWatcher passwordWatcher = new PasswordWatcher(this);
	public TextWatcher confirmWatcher = new ConfirmWatcher(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_reset_activity);
		rootLayout = (LinearLayout) findViewById(R.id.reset_password_layout);
		// submit checks this for emptiness before sending anything.
		username = getIntent().getStringExtra("username");
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_reset_password);
		confirmLayout = (RelativeLayout) findViewById(R.id.rl_reset_confirm_password);
		passwordInput = (EditText) findViewById(R.id.et_resetpwd);
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmInput = (EditText) findViewById(R.id.et_resetpwd_confirm);
		confirmInput.addTextChangedListener(confirmWatcher);
		submitButton = (TextView) findViewById(R.id.tv_resetpwd);
		submitButton.setOnClickListener(this);
		passwordPicture = (ImageView) findViewById(R.id.iv_reset_password_picture);
		confirmPicture = (ImageView) findViewById(R.id.iv_reset_confirm_password_picture);
		passwordClean = (ImageView) findViewById(R.id.iv_resetpwd_password_clean);
		passwordClean.setOnClickListener(this);
		confirmClean = (ImageView) findViewById(R.id.iv_resetpwd_confirm_password_clean);
		confirmClean.setOnClickListener(this);
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.service_update_password);
		handler = new DismissHandler();
		bindFocusListeners();
	}

	private void bindFocusListeners() {
		passwordInput.setOnFocusChangeListener(new ResetFirstFieldFocusListener(
				this));
		confirmInput.setOnFocusChangeListener(new ResetSecondFieldFocusListener(
				this));
	}


	/**
	 * Same rule as the first screen: input is trimmed, so a whitespace-only field leaves the
	 * button disabled.
	 */
	final void updateSubmitButton() {
		String password = passwordInput.getText().toString().trim();
		String confirm = confirmInput.getText().toString().trim();
		if (password.length() > 0 && confirm.length() > 0) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.service_update_name);
		} else {
			submitButton.setEnabled(false);
			submitButton
					.setBackgroundResource(R.drawable.service_update_password);
		}
	}

	private void submit() {
		String password = passwordInput.getText().toString().trim();
		String confirm = confirmInput.getText().toString().trim();
		// Both entries must be longer than five characters after trimming and must pass
		// isAsciiPassword; "abc12" has five characters, so it gets the format message before any
		// other check runs.
		if (password.length() > 5 && passwordChecker.isAsciiPassword(password)
				&& confirm.length() > 5
				&& passwordChecker.isAsciiPassword(confirm)) {
			// Checks run in this order, so a mismatch is reported before a missing username or a
			// lack of network, and only the first failure is shown.
			if (password.compareTo(confirm) != 0) {
				showMessage("两次密码不一致,请重新输入");
				return;
			} else if (CheckUtil.isEmpty(username)) {
				showMessage("用户名不能为空");
				return;
			} else if (!isNetworkAvailable((Context) this)) {
				showMessage("没有联网哦");
				return;
			}
			NetLoading.getInstance().forgetPassword(this, username, password,
					new ResetPasswordRequestCallback(this));
		} else {
			showMessage("密码为6-18位字符,不含空格");
			return;
		}
	}

	public void showMessage(String message) {
		// Same guard as the first screen: no new popup or timer starts while one is showing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			showPopup(message, rootLayout, 100);
			timerThread = new DismissTimerThread();
			timerThread.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_resetpwd_password_clean:
			passwordInput.setText("");
			break;
		case R.id.iv_resetpwd_confirm_password_clean:
			confirmInput.setText("");
			break;
		case R.id.tv_resetpwd:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		setLeftText("返回");
		setLeftClickListener(new ResetPasswordCancelClickListener(this));
		setCenterText(getString(R.string.user_forget_pass));
	}

	private long lastBackTime = 0;
	public boolean exitOnBack = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts; held-key repeats fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (exitOnBack) {
				// Double press to exit: with lastBackTime at 0, the first press is always far
				// enough apart, so it shows the exit hint and stores the time; a second press
				// within 2000 ms, say at 1500 ms, kills the process.
				if ((System.currentTimeMillis() - lastBackTime) > 2000) {
					ToastUtil
							.toast(getResources().getString(R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}

			} else {
				// Returns result code 1106 to the previous screen before finishing;
				// ForgetPasswordActivity closes itself for that code only when its
				// INTENT_RESULT_BACK extra is true.
				setResultBack(1106, false);
				finish();
			}
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	// 窗口自动消失
	class DismissHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN: {
				// Matching the message's timer against the current timerThread keeps a stale timer
				// from closing a newer popup.
				if (msg.obj == timerThread && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			}
			default:
				break;
			}
		}

	}

	// 自动消失计时线程
	class DismissTimerThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000L);
				handler.sendMessage(handler.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
