/*
 * Registration screen: four text fields (user name, password, confirmation, phone) drive a
 * register button that is enabled only when all are non-empty. A click runs validateAndRegister,
 * which checks lengths, the password characters, the match and the phone format before register()
 * sends the request through NetLoading to RegisterCallback. Errors appear in a popup that a
 * DelayThread and DismissHandler pair hides after two seconds, as on the login screen. Backing out
 * reports result 1107 with false, so LoginActivity stays open.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.nordaza.code.model.entity.Register;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	EditText userIdEdit = null, passwordEdit = null, confirmPasswordEdit = null,
			phoneEdit = null;
	private TextView registerButton = null, agreementLink = null;
	private RelativeLayout userIdLayout = null, passwordLayout = null,
			confirmPasswordLayout = null, phoneLayout = null;
	ImageView clearUserIdButton = null, clearPasswordButton = null,
			clearConfirmButton = null, clearPhoneButton = null;
	private ImageView userIdIcon = null, passwordIcon = null,
			confirmPasswordIcon = null, phoneIcon = null;
	private LinearLayout registerLayout = null;
	public DismissHandler dismissHandler = null;
	public DelayThread delayThread = null;
	/**
	 * Created here but not read by any code in this class.
	 */
	public Register registerModel = new Register();
	public TextWatcher userIdTextWatcher = new RegisterUserIdTextWatcher(this);
	public TextWatcher passwordTextWatcher = new RegisterPasswordTextWatcher(
			this);
	public TextWatcher confirmPasswordTextWatcher = new RegisterConfirmPasswordTextWatcher(
			this);
	public TextWatcher phoneTextWatcher = new RegisterPhoneTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_activity);

		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		userIdEdit = (EditText) findViewById(R.id.register_user_id);
		userIdEdit.addTextChangedListener(userIdTextWatcher);
		passwordEdit = (EditText) findViewById(R.id.register_user_pass);
		passwordEdit.addTextChangedListener(passwordTextWatcher);

		confirmPasswordEdit = (EditText) findViewById(R.id.register_user_pass_repet);
		confirmPasswordEdit.addTextChangedListener(confirmPasswordTextWatcher);

		phoneEdit = (EditText) findViewById(R.id.user_register_phonenum);
		phoneEdit.addTextChangedListener(phoneTextWatcher);

		bindFocusListeners();
		registerButton = (TextView) findViewById(R.id.tv_register);
		registerButton.setOnClickListener(this);
		// The button starts disabled and greyed, and the text watchers flip it through
		// updateRegisterButtonState as the user types.
		registerButton.setEnabled(false);
		registerButton
				.setBackgroundResource(R.drawable.service_update_password);
		agreementLink = (TextView) findViewById(R.id.service_agreement);
		agreementLink.setOnClickListener(this);
		clearUserIdButton = (ImageView) findViewById(R.id.iv_register_username_clean);
		clearUserIdButton.setOnClickListener(this);
		clearPasswordButton = (ImageView) findViewById(R.id.iv_register_password_clean);
		clearPasswordButton.setOnClickListener(this);
		clearConfirmButton = (ImageView) findViewById(R.id.iv_register_confirm_password_clean);
		clearConfirmButton.setOnClickListener(this);
		clearPhoneButton = (ImageView) findViewById(R.id.iv_register_phonenum_clean);
		clearPhoneButton.setOnClickListener(this);
		dismissHandler = new DismissHandler();

	}

	/**
	 * Each field gets its own listener, which shows that field's clear button on focus if it has
	 * text and hides it on blur.
	 */
	public void bindFocusListeners() {
		userIdEdit
				.setOnFocusChangeListener(new RegisterUserIdFocusListener(
						this));
		passwordEdit
				.setOnFocusChangeListener(new RegisterPasswordFocusListener(
						this));
		confirmPasswordEdit
				.setOnFocusChangeListener(new RegisterConfirmFocusListener(
						this));
		phoneEdit
				.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
	}

	// 激活
	final void updateRegisterButtonState() {
		// The user name, password and phone are trimmed before the emptiness test, but the
		// confirmation is not. So a user name of three spaces keeps the button disabled, while a
		// confirmation of one space counts as filled.
		String username = userIdEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String rePass = confirmPasswordEdit.getText().toString();
		String phoneStr = phoneEdit.getText().toString().trim();
		if (username.length() > 0 && password.length() > 0
				&& rePass.length() > 0 && phoneStr.length() > 0) {
			registerButton.setEnabled(true);
			registerButton
					.setBackgroundResource(R.drawable.service_update_name);
		} else {
			registerButton.setEnabled(false);
			registerButton
					.setBackgroundResource(R.drawable.service_update_password);
		}
	}

	/**
	 * Filled by validateAndRegister and then sent by register(), so register() must only run after
	 * validation has copied the fields.
	 */
	private String userName = "", password = "", confirmPassword = "",
			phoneNumber = "";

	private int registerType = 1;

	/**
	 * Only its isAsciiPassword method is used, to check the password characters.
	 */
	private CurrentChangePassdActivity validator = new CurrentChangePassdActivity();

	public LoginActivity loginActivity = new LoginActivity();

	private long lastBackPressTime = 0;// 上次按back键时间
	/**
	 * False here, so the back key returns to login instead of using the double-press exit path.
	 */
	public boolean exitAppOnBack = false;

	/**
	 * Accepts exactly 11 digits that start with 1: "12345678901" passes, while "2345678901" (10
	 * digits) and "22345678901" (leading 2) fail.
	 */
	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone))
			return false;
		return phone.matches("[1]\\d{10}");
	}

	/**
	 * 显示文字信息
	 * 
	 * @param message
	 *            需要显示的文字描述
	 */
	public void showMessage(String message) {
		if (popupWindow == null || !popupWindow.isShowing()) {
			showPopup(message, registerLayout, 100);
			delayThread = new DelayThread();
			delayThread.start();
		}
	}

	/**
	 * Only a minimum length is checked here: six characters pass and five fail. The user name and
	 * passwords are not trimmed, unlike the phone number.
	 */
	private void validateAndRegister() {
		userName = userIdEdit.getText().toString();
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		phoneNumber = phoneEdit.getText().toString().trim();
		if (userName.length() <= 5) {
			showMessage("用户名为6-18位数字、字母、下划线");
		} else if (password.length() <= 5 || !validator.isAsciiPassword(password)
				|| confirmPassword.length() <= 5
				|| !validator.isAsciiPassword(confirmPassword)) {
			showMessage("密码为6-18位字符,不含空格");
		} else if (0 != password.compareTo(confirmPassword)) {
			showMessage("两次密码不一致");
		} else if (!isValidPhone(phoneNumber)) {
			showMessage("手机号格式错误");
		} else {
			register();
		}
	}

	private void register() {
		boolean isConnected = isNetworkAvailable(this);
		// The request uses registerType 1 and the validated field values; with no connection, only
		// a popup is shown.
		if (isConnected)
			NetLoading.getInstance().getUserRegister(this, registerType,
					userName, password, phoneNumber,
					new RegisterCallback(this));
		else
			showMessage("没有联网哦");

	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is dropped on pause, so a pending DelayThread message later finds null and
		// does nothing.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

	/**
	 * Waits 2 seconds off the main thread, then posts code TYPE_FOURTEEN so the handler hides the popup.
	 */
	class DelayThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				// The thread passes itself as msg.obj so the handler can ignore timers older than
				// the current one.
				dismissHandler.sendMessage(dismissHandler.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread; only code TYPE_FOURTEEN acts, and only on a popup that is still showing.
	 */
	class DismissHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN:
				// Dismisses only when the message came from the latest timer and a popup is still
				// showing.
				if (msg.obj == delayThread && popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_register_username_clean:
			userIdEdit.setText("");
			clearUserIdButton.setVisibility(View.GONE);
			break;
		case R.id.iv_register_password_clean:
			passwordEdit.setText("");
			clearPasswordButton.setVisibility(View.GONE);
			break;
		case R.id.iv_register_confirm_password_clean:
			clearConfirmButton.setVisibility(View.GONE);
			confirmPasswordEdit.setText("");
			break;
		case R.id.iv_register_phonenum_clean:
			clearPhoneButton.setVisibility(View.GONE);
			phoneEdit.setText("");
			break;
		case R.id.tv_register:
			validateAndRegister();
			break;

		case R.id.service_agreement:
			// The agreement dialog is shown only with a network connection; offline, the same
			// popup as other errors appears.
			boolean isConnected = isNetworkAvailable(this);
			if (isConnected) {
				DialogManager.getInstance().showAgreementDialog(this, "同意并遵守协议",
						R.layout.dialog_register_msg, true, true);
			} else {
				showMessage("没有联网哦");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (exitAppOnBack) {
				// 是否退出应用
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					// 如果两次按键时间间隔大于2秒，则不退出
					ToastUtil
							.toast(getResources().getString(R.string.exit_info));
					lastBackPressTime = System.currentTimeMillis();// 更新lastBackPressTime
				} else {// 否则退出程序
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				// Reports result 1107 with false to the caller; LoginActivity's onActivityResult
				// then leaves itself open.
				setResultBack(1107, false);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initViews() {
		setLeftText("登录");
		// The left title button is labelled with the login text and handled by
		// RegisterCancelClickListener.
		setLeftClickListener(new RegisterCancelClickListener(this));
		setCenterText("注册帐号");

	}

	/**
	 * Calls finish() after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
