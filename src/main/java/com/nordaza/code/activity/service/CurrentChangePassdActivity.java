/*
 * Runs the change-password form. It has three fields, for the old, new and confirmed password,
 * each with a clear button, a text watcher and a focus listener built with this activity.
 * updateResetButton enables reset only while all three trimmed fields are non-empty. On reset, the
 * new and confirm values must each be at least six characters with no space or CJK ideograph; they
 * must also differ from the old password and match each other. Then, if the network is up, the
 * change is sent through NetLoading. Tips show in a popup that a background thread closes after
 * two seconds by posting to messageHandler.
 */
package com.nordaza.code.activity.service;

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
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

public class CurrentChangePassdActivity extends BaseActivity implements
		View.OnClickListener {
	EditText oldPassEdit = null;
	EditText newPassEdit = null;
	EditText confirmPassEdit = null;

	private TextView resetButton = null;
	ImageView cleanOldButton = null;
	ImageView cleanNewButton = null;
	ImageView cleanConfirmButton = null;
	private RelativeLayout oldPassRow = null;
	private RelativeLayout newPassRow = null;
	private RelativeLayout confirmPassRow = null;

	private ImageView oldPassIcon = null;
	private ImageView newPassIcon = null;
	private ImageView confirmPassIcon = null;

	private LinearLayout rootLayout = null;

	/**
	 * Created at the end of onCreate on the main thread, so posted messages are handled there.
	 * showTip relies on it existing before a tip is shown.
	 */
	private MessageHandler messageHandler = null;
	/**
	 * The most recently started dismiss thread. handleMessage compares each message's obj with it,
	 * so only the newest timer closes the popup.
	 */
	private DelayedDismissThread delayThread = null;

	public TextWatcher oldPassWatcher = new ChangePassdOldWatcher(this);

	public TextWatcher newPassWatcher = new ChangePassdNewWatcher(this);

	public TextWatcher confirmPassWatcher = new ChangePassdConfirmWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_changepass_activity);
		rootLayout = (LinearLayout) findViewById(R.id.current_change_password_layout);
		resetButton = (TextView) findViewById(R.id.tv_update_pwd_reset);
		resetButton.setBackgroundResource(R.drawable.service_update_password);

		resetButton.setOnClickListener(this);
		oldPassEdit = (EditText) findViewById(R.id.user_current_oldpass_edit);
		oldPassEdit.addTextChangedListener(oldPassWatcher);
		newPassEdit = (EditText) findViewById(R.id.user_new_pass_edit);
		newPassEdit.addTextChangedListener(newPassWatcher);
		confirmPassEdit = (EditText) findViewById(R.id.user_new_re_pass_edit);
		confirmPassEdit.addTextChangedListener(confirmPassWatcher);
		cleanOldButton = (ImageView) findViewById(R.id.iv_update_password_clean);
		cleanOldButton.setOnClickListener(this);
		cleanNewButton = (ImageView) findViewById(R.id.iv_update_new_password_clean);
		cleanNewButton.setOnClickListener(this);
		cleanConfirmButton = (ImageView) findViewById(R.id.iv_update_newconfirm_password_clean);
		cleanConfirmButton.setOnClickListener(this);

		// old new confirm
		setFocusListeners();

		messageHandler = new MessageHandler();
	}

	private void setFocusListeners() {
		oldPassEdit
				.setOnFocusChangeListener(new ChangePassdFirstFocusListener(
						this));
		newPassEdit
				.setOnFocusChangeListener(new ChangePassdSecondFocusListener(
						this));
		confirmPassEdit
				.setOnFocusChangeListener(new ChangePassdThirdFocusListener(
						this));
	}

	public void showTip(String msg) {
		// A tip is skipped while another is showing, so a second error within the two seconds does
		// not appear.
		if (!(popupWindow != null && popupWindow.isShowing())) {
			showPopup(msg, rootLayout, 100);
			delayThread = new DelayedDismissThread();
			delayThread.start();
		}
	}

	/**
	 * Sleeps off the UI thread and then posts message TYPE_FOURTEEN, so the dismissal runs on the main thread
	 * through messageHandler. The TYPE_FOURTEEN must match the case in handleMessage.
	 */
	class DelayedDismissThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);

				messageHandler.sendMessage(messageHandler
						.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				// An interrupted thread posts nothing, so its popup stays until onPause dismisses
				// it.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// On pause, a popup that is still showing is dismissed and the reference cleared, so no
		// tip outlives the visible screen.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// close the tip popup
			case TYPE_FOURTEEN:
				// Example: if thread A is still sleeping after onPause closed its popup, and a new
				// tip starts thread B, then A's message no longer equals delayThread and is
				// ignored, so B's popup stays for its full two seconds.
				if (msg.obj == delayThread && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			}
		}
	}

	final void updateResetButton() {
		String oldP = oldPassEdit.getText().toString().trim();
		String newP = newPassEdit.getText().toString().trim();
		String conP = confirmPassEdit.getText().toString().trim();
		// Example: with old and confirm filled but new empty, the button stays disabled with the
		// password background; typing into new enables it.
		if (newP.length() > 0 && conP.length() > 0 && oldP.length() > 0) {
			resetButton.setEnabled(true);
			resetButton.setBackgroundResource(R.drawable.service_update_name);

		} else {
			resetButton.setBackgroundResource(R.drawable.service_update_password);
			resetButton.setEnabled(false);

		}
	}

	public boolean isOldPasswordValid(String oldPassword) {
		return false;
	}

	/**
	 * Rejects a password with a space or any char strictly between U+4E00 and U+9FFF, since both
	 * comparisons are strict. Null or empty input returns true, so length has to be checked
	 * separately.
	 */
	public boolean isAsciiPassword(String password) {
		boolean result = true;
		if (!CheckUtil.isEmpty(password)) {
			char[] chars = password.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if ((chars[i] > (char) 0x4e00 && chars[i] < (char) 0x9fff)
						|| chars[i] == ' ') {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_update_password_clean:
			oldPassEdit.setText("");
			break;
		case R.id.iv_update_new_password_clean:
			newPassEdit.setText("");
			break;
		case R.id.iv_update_newconfirm_password_clean:
			confirmPassEdit.setText("");
			break;
		case R.id.tv_update_pwd_reset:

			String oldP = oldPassEdit.getText().toString().trim();
			String newP = newPassEdit.getText().toString().trim();
			String conP = confirmPassEdit.getText().toString().trim();
			// Values are trimmed first, so only inner spaces reach isAsciiPassword. For example,
			// "abc 123" fails, while " abc123" passes as "abc123". A length over 5 means at least
			// six characters.
			if (newP.length() > 5 && isAsciiPassword(newP)
					&& conP.length() > 5 && isAsciiPassword(conP)) {
				// Equality with the old password is checked before the confirm match, so identical
				// old and new show this tip even when confirm differs.
				if (oldP.compareTo(newP) == 0) {
					showTip("原密码和新密码不能相同");
					return;
				} else if (newP.compareTo(conP) != 0) {
					showTip("两次密码不一致");
					return;
				} else {
					if (!isNetworkAvailable(this)) {
						showTip("没有联网哦");
						return;
					}
					// Uses the stored login id, or an empty string when none is stored, and passes
					// the new password before the old one.
					String userId = PreferencesUtil.getPreferences(
							"USER_ID_LOGIN", "");
					NetLoading.getInstance().getChangePassword(this, userId,
							newP, oldP, new ChangePassdRequestCallback(this));

				}
			} else {

				// Reached when either the new or the confirm value is under six characters or
				// contains a space or CJK ideograph.
				showTip("密码为6-18位字符,不含空格");
			}

			break;

		}
	}

	@Override
	protected void initViews() {
		setLeftButton(R.string.user_service_account_personal,
				new ChangePassdCloseListener(this));
		setCenterText(getString(R.string.user_reset_pass));
	}

}
