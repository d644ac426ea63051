/*
 * Login screen: it checks the typed user name and password, checks the network, and then sends the
 * login request through NetLoading, while the QQ icon starts a ShareSDK authorization for
 * third-party login. Short error texts appear in a popup that DelayThread and DismissHandler hide
 * after two seconds. handleLoginResponse turns a 200 reply with a valid model into a stored Token
 * user, a ServiceKTS start and a study-book request. onCreate must run first, because it builds
 * the views and the handler that showMessage and the delay thread depend on.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.update.UmengUpdateAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible so that the focus listeners and text watchers created below can read the
	 * fields and toggle the clear buttons.
	 */
	EditText userIdEdit = null, passwordEdit = null;
	private TextView loginButton = null, registerButton = null,
			forgetPasswordButton = null;
	ImageView clearUserIdButton = null, clearPasswordButton = null;
	private RelativeLayout loginLayout = null;
	private DismissHandler dismissHandler = null;
	private boolean enabled = true;

	/**
	 * The listeners are built at field-initialisation time, before onCreate, so they must not
	 * touch the views in their constructors; the views are assigned later in onCreate.
	 */
	public View.OnFocusChangeListener userIdFocusListener = new LoginAccountFocusListener(
			this);
	public TextWatcher userIdTextWatcher = new LoginUserIdTextWatcher(this);
	public View.OnFocusChangeListener passwordFocusListener = new LoginPasswordFocusListener(
			this);// 密码输入框焦点变化的监听事件

	public TextWatcher passwordTextWatcher = new LoginPasswordTextWatcher(this);

	/**
	 * Sends a third-party login with the given platform id and access id; the reply goes to
	 * LoginRequestCallback rather than the retry callback used for password login.
	 */
	void loginWithOtherAccount(String mWeixin, String accessid) {
		NetLoading.getInstance().getUserOtherLogin(this, mWeixin, accessid, 1,
				new LoginRequestCallback(this));
	}

	/**
	 * Auto-hides the message popup. It waits 2 seconds off the main thread, then posts message TYPE_FOURTEEN
	 * so the dismissal runs on the handler's thread.
	 */
	class DelayThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				// Passing this thread as msg.obj lets the handler tell which popup timer fired.
				dismissHandler.sendMessage(dismissHandler.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created in onCreate on the main thread, so its messages are handled there. Only code TYPE_FOURTEEN
	 * acts, and only while a popup is still showing.
	 */
	class DismissHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN:
				// Only the newest timer may dismiss: if a second message replaced the popup, an
				// older thread's message no longer matches delayThread and is ignored.
				if (msg.obj == delayThread && popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Holds the timer of the most recent showMessage call and is compared against incoming
	 * messages in DismissHandler.
	 */
	public DelayThread delayThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_load_activity);
		// A QQ account cached from an earlier run is removed here, so each new login screen starts
		// without a valid QQ session.
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME);
		if (!CheckUtil.isEmpty(plat) && plat.isValid()) {
			plat.removeAccount();
		}
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		userIdEdit = (EditText) findViewById(R.id.user_login_id_edit);
		userIdEdit.addTextChangedListener(userIdTextWatcher);
		userIdEdit.setOnFocusChangeListener(userIdFocusListener);

		passwordEdit = (EditText) findViewById(R.id.user_login_pass_edit);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		passwordEdit.setOnFocusChangeListener(passwordFocusListener);

		loginButton = (TextView) findViewById(R.id.user_login_bt);
		loginButton.setOnClickListener(this);
		forgetPasswordButton = (TextView) findViewById(R.id.tv_login_forget_pwd);
		forgetPasswordButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.register_bt);
		registerButton.setOnClickListener(this);
		clearUserIdButton = (ImageView) findViewById(R.id.iv_login_username_clean);
		clearUserIdButton.setOnClickListener(this);
		clearPasswordButton = (ImageView) findViewById(R.id.iv_login_password_clean);
		clearPasswordButton.setOnClickListener(this);
		// Created on the main thread, so its messages are handled on that thread's looper, where
		// touching the popup is allowed.
		dismissHandler = new DismissHandler();
		UmengUpdateAgent.c(this);

		findViewById(R.id.qq_login_iv).setOnClickListener(
				new LoginButtonClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is dismissed and dropped when the screen is paused, so a later timer finds
		// popupWindow null and does nothing.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 显示文字信息
	 * 
	 * @param message
	 *            需要显示的文字描述
	 */
	public void showMessage(String message) {
		// A message arriving while a popup is still showing is dropped, not queued; only the first
		// of several quick errors is seen.
		if (popupWindow == null || !popupWindow.isShowing()) {
			showPopup(message, loginLayout, 100);
			delayThread = new DelayThread();
			delayThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_username_clean:
			userIdEdit.setText("");
			clearUserIdButton.setVisibility(View.GONE);
			break;
		case R.id.iv_login_password_clean:
			passwordEdit.setText("");
			clearPasswordButton.setVisibility(View.GONE);
			break;
		case R.id.user_login_bt: {
			String username = userIdEdit.getText().toString();
			String userpassword = passwordEdit.getText().toString();
			// Checks run in order: empty user name first, then empty password, then network; only
			// when all pass is the request sent.
			if (CheckUtil.isEmpty(username)) {
				showMessage("要输入用户名哦");
			} else if (CheckUtil.isEmpty(userpassword)) {
				showMessage("要输入密码哦");
			} else {
				boolean isConnected = isNetworkAvailable(this);
				if (isConnected) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden before the request so the popup or next screen
					// is not covered.
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
					NetLoading.getInstance().getUserLogin(this, 1, username,
							userpassword, new LoginRetryRequestCallback(this));
				} else {
					// Without a network no request is made; a hint dialog is shown instead, with
					// LoginDialogListener handling its button.
					DialogManager.getInstance().showHintDialog(
							this,
							true,
							null,
							"",
							"没有网络哦,\n快把网络打开吧!",
							"知道了",
							new LoginDialogListener(this));
				}
			}
		}
			break;
		case R.id.tv_login_forget_pwd: {
			Intent i = new Intent(getApplicationContext(),
					ForgetPasswordActivity.class);
			startActivity(i);
		}
			break;
		case R.id.register_bt: {
			Intent i = new Intent(this, RegisterActivity.class);
			// Request code 1107 is the same number RegisterActivity passes to setResultBack when
			// it returns.
			startActivityForResult(i, 1107);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode; a 1107 result whose INTENT_RESULT_BACK
		// extra is true closes this screen, for example after a successful registration.
		switch (resultCode) {
		case 1107:
			boolean isLoginAction = data.getBooleanExtra("INTENT_RESULT_BACK",
					false);
			if (isLoginAction) {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Any code other than 200 shows the busy message; a 200 reply that fails to parse or fails
	 * CheckCode shows the wrong-credentials message instead.
	 */
	void handleLoginResponse(int code, String result) {
		if (code == 200) {
			UserMsgModel userModel = ModelParser.parseModel(result,
					UserMsgModel.class);
			if (!CheckUtil.isEmpty(userModel) && userModel.CheckCode()) {
				// The parsed user is stored in the shared Token and persisted with putUserMsg
				// before ServiceKTS is started with type 998 and the study book is requested.
				Token.getInstance().userMsgModel = userModel.data;
				Token.getInstance().userMsgModel.putUserMsg();
				Intent startIntent = new Intent(
						KutingshuoLibrary.getInstance(), ServiceKTS.class);
				startIntent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 998);
				startService(startIntent);
				NetLoading.getInstance().studyBook(this,
						new LoginBookResultCallback(this));
			} else {
				showMessage("用户名或密码错啦");
			}
		} else {
			showMessage("服务器繁忙,请稍后重试");
		}
	}

	@Override
	protected void initViews() {

	}

	private long lastBackPressTime = 0;// 上次按back键时间
	public boolean exitAppOnBack = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events of a held key are ignored, so only the first press counts. Example: a
		// press at 0 ms shows the toast and records the time, and a second press at 1500 ms kills
		// the process. If the second press comes at 2500 ms, it shows the toast again instead.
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
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}

	/**
	 * Registers ThirdPartyLoginListener before authorize(), so the authorization outcome reaches
	 * that listener.
	 */
	final void authorizeQq() {

		Platform plat = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME);
		plat.setPlatformActionListener(new ThirdPartyLoginListener(this));
		plat.authorize();
	}

	/**
	 * The platform's stored account data is handed to ThirdPartyLoginRunnable on the UI thread,
	 * where it may touch views.
	 */
	void handleAuthorizedPlatform(Platform plat) {
		PlatformDb platDB = plat.getDb();
		runOnUiThread(new ThirdPartyLoginRunnable(this, platDB));
	}

}
