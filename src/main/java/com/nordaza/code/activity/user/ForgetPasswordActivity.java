/*
 * First screen of password recovery: the user types a username and a mobile number, and the next
 * button is enabled only while both are non-blank. Pressing it checks connectivity and sends
 * checkUserNameOrMobile through NetLoading, with a ForgetPasswordCheckCallback that keeps the
 * username. Short messages appear as a popup, which a DismissTimerThread closes after about two
 * seconds by posting to the main-thread DismissHandler. onActivityResult closes this screen when a
 * later screen returns result code 1106 with INTENT_RESULT_BACK set to true.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	// view
	private boolean isLoading = false;
	private TextView nextButton = null;
	private ImageView userPicture = null;
	ImageView usernameClean = null;
	private RelativeLayout usernameLayout = null;
	private LinearLayout passwordLayout = null;

	EditText usernameInput = null;
	EditText mobileInput = null;

	// timer
	private DismissHandler handler = null;
	private DismissTimerThread timerThread = null;

	ImageView mobileClean = null;

	private TextView callServiceText = null;

	public TextWatcher usernameWatcher = new UsernameWatcher(this);
	public TextWatcher mobileWatcher = new MobileWatcher(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forget_activity);

		passwordLayout = (LinearLayout) findViewById(R.id.forget_password_layout);
		usernameInput = (EditText) findViewById(R.id.et_forget_username);
		usernameInput.addTextChangedListener(usernameWatcher);
		userPicture = (ImageView) findViewById(R.id.iv_forget_user_picture);
		usernameClean = (ImageView) findViewById(R.id.iv_forget_username_clean);
		usernameClean.setOnClickListener(this);
		usernameLayout = (RelativeLayout) findViewById(R.id.rl_forget_username);
		nextButton = (TextView) findViewById(R.id.tv_forget_next);
		// Starts disabled, with the disabled background, until both fields hold text.
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.service_update_password);
		nextButton.setOnClickListener(this);
		mobileClean = (ImageView) findViewById(R.id.iv_forget_mobile_clean);
		mobileClean.setOnClickListener(this);
		mobileInput = (EditText) findViewById(R.id.et_forget_mobile);
		mobileInput.addTextChangedListener(mobileWatcher);
		callServiceText = (TextView) findViewById(R.id.tv_forgetpwd_callservice);
		callServiceText.setOnClickListener(this);
		bindFocusListeners();
		handler = new DismissHandler();
	}

	/**
	 * Trimming means whitespace-only input counts as empty: username "ann" with a mobile of "   "
	 * keeps the button disabled, while two non-blank fields enable it and switch to the
	 * service_update_name background.
	 */
	final void updateNextButton() {
		String username = usernameInput.getText().toString().trim();
		String mobile = mobileInput.getText().toString().trim();
		if (username.length() > 0 && mobile.length() > 0) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.service_update_name);
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.service_update_password);
		}
	}

	private void bindFocusListeners() {
		usernameInput.setOnFocusChangeListener(new ForgetPasswordIdFocusListener(this));
		mobileInput.setOnFocusChangeListener(new ForgetPasswordPasswordFocusListener(this));
	}

	@Override
	public void onClick(View v) {
		String username;
		String mobile;

		switch (v.getId()) {
		case R.id.iv_forget_username_clean: {
			usernameInput.setText("");
			break;
		}
		case R.id.iv_forget_mobile_clean: {
			mobileInput.setText("");
			break;
		}
		case R.id.tv_forget_next: {
			username = usernameInput.getText().toString().trim();
			mobile = mobileInput.getText().toString().trim();
			// Connectivity is checked before sending; without it only a message is shown and no
			// request goes out.
			if (!isNetworkAvailable((Context) this)) {
				showMessage("请连接网络哦");
				return;
			}
			checkAccount(username, mobile);
			break;
		}
		case R.id.tv_forgetpwd_callservice: {
			showCallServiceDialog();
			break;
		}
		}
	}

	private void checkAccount(String username, String mobile) {
		// The callback is given the trimmed username so it still has it when the reply arrives.
		NetLoading.getInstance().checkUserNameOrMobile(this, username, mobile,
				new ForgetPasswordCheckCallback(this, username));
	}

	private void showCallServiceDialog() {
		DialogManager.getInstance().showDialog(this, "拨打客服电话:", "400-000-0000", null, "拨打电话",
				"知道了", new DialPhoneListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1106 is handled, and the extra defaults to false, so the screen stays
		// open unless the extra is true.
		switch (resultCode) {
		case 1106: {
			boolean exit = data.getBooleanExtra("INTENT_RESULT_BACK", false);
			if (exit) {
				finish();
			}
			break;
		}
		}
	}

	public void showMessage(String message) {
		try {
			// A new popup is shown only when none is showing, so a second message within the two
			// seconds is dropped; each shown popup starts its own timer, which replaces
			// timerThread.
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPopup(message, passwordLayout, 100);
				timerThread = new DismissTimerThread();
				timerThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing and dropping the popup on pause keeps it from outliving the screen; the next
		// showMessage then sees null and shows a fresh one.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}

	}

	@Override
	protected void initViews() {
		// Sets up the title bar: the left action uses ForgetPasswordBackClickListener and the
		// center shows the user_forget_pass string.
		setLeftText("登录");
		setLeftClickListener(new ForgetPasswordBackClickListener(this));
		setCenterText(getString(R.string.user_forget_pass));
	}

	/**
	 * Created in onCreate on the main thread, so messages are handled there. Message TYPE_FOURTEEN dismisses
	 * the popup.
	 */
	class DismissHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN: {
				// Matching msg.obj against the latest timerThread stops a timer left from an
				// earlier popup, such as one dismissed in onPause, from closing a newer popup
				// early.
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

	/**
	 * Sleeps 2000 ms off the main thread, then posts message TYPE_FOURTEEN so the dismiss runs on the UI
	 * thread.
	 */
	class DismissTimerThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000L);
				// The thread passes itself as obj so the handler can tell whether it is still the
				// current timer.
				handler.sendMessage(handler.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
