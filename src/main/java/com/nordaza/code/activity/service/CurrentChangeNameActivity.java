/*
 * Lets the user change their display name. The stored nickname is preloaded into the field; the
 * commit button trims the text, validates it, checks for a stored user id and for network, then
 * sends the name through NetLoading with a callback built with this activity. Error messages
 * appear in an auto-dismissing popup over the layout, and onPause dismisses the popup and drops
 * it. Back either finishes the screen or, when exitOnBack is set, needs a second press within two
 * seconds to kill the process.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrentChangeNameActivity extends BaseActivity implements View.OnClickListener {
	private Button commitButton;
	EditText nameEdit;
	ImageView cleanButton = null;
	private ImageView pictureView = null;
	private RelativeLayout currentLayout = null;
	private RelativeLayout changeNameLayout = null;
	
	private String nickname = "";

	/**
	 * Created when the object is built, but attached to nameEdit only at the end of onCreate,
	 * after the stored nickname is appended, so the preload does not pass through it.
	 */
	public TextWatcher nameWatcher = new ChangeNameTextWatcher(this);

	/**
	 * Matches 1 to 18 Latin letters or CJK characters in U+4E00–U+9FA5. matches() applies it
	 * to the whole string, so a digit, space or punctuation anywhere rejects the name.
	 */
	public String namePattern = "^[A-Za-z\u4E00-\u9FA5]{1,18}";

	/**
	 * Trimmed text from the latest submit attempt. It is set even when validation then rejects the
	 * name.
	 */
	String newName = "";
	private long lastBackTime = 0;
	/**
	 * When false, back just finishes the screen; when true, onKeyDown requires a double press to
	 * end the process.
	 */
	public boolean exitOnBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_current_change_name_activity);
		changeNameLayout = (RelativeLayout) findViewById(R.id.current_change_name_layout);
		commitButton = (Button) findViewById(R.id.btn_service_commit_username);
		commitButton.setOnClickListener(this);
		cleanButton = (ImageView) findViewById(R.id.iv_user_clean);
		cleanButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_service_username);
		nameEdit.setOnFocusChangeListener(new ChangeNameFocusListener(this));

		nickname = PreferencesUtil.getPreferences("USER_NICKNAME", "");
		// Only a non-empty stored nickname is preloaded, and the clean button is shown only then.
		if (!CheckUtil.isEmpty(nickname)) {
			nameEdit.append(nickname);
			cleanButton.setVisibility(View.VISIBLE);
		}

		pictureView = (ImageView) findViewById(R.id.iv_user_pictrue);

		currentLayout = (RelativeLayout) findViewById(R.id.rl_service_current);
		nameEdit.addTextChangedListener(nameWatcher);
		// popupHandler is not declared in this class, so this assigns the field inherited from
		// BaseActivity.
		popupHandler = new PopupDismissHandler();
	}

	public boolean isValidName(String name) {

	    // The pattern is compiled from the namePattern field on every call, so changing that field
	    // changes validation right away. For example, a name with a space in it fails, while a
	    // name made only of letters passes.
	    Pattern p = Pattern.compile(this.namePattern);
	    Matcher m = p.matcher(name);
	    return m.matches();
	}

	@Override
	protected void initViews() {
		setCenterText("修改姓名");
		setLeftText("个人资料");
		setLeftClickListener(new ChangeNameCloseListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// A popup left showing is dismissed, and the reference is cleared so the next screen state
		// starts without one.
		if (!CheckUtil.isEmpty(popupWindow)) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}

	void showMessage(String msg) {	
		showPopupWithAutoDismiss(this, msg, changeNameLayout);
	}

	private void submitName() {
		// Checks run in this order: empty, pattern, stored user id, network. The first failure
		// shows its message and no request is sent.
		newName = nameEdit.getText().toString().trim();
		if (CheckUtil.isEmpty(newName)) {
			showMessage("姓名不能为空");
		} else if (!isValidName(newName)) {
			showMessage("姓名为1-18字母、中文");
		} else {
			String rid = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			if (CheckUtil.isEmpty(rid)) {
				showMessage("用户id为空");
			} else {
				if (!isNetworkAvailable(this)) {
					showMessage("网络没有打开哦");
					return;
				}
				NetLoading.getInstance().updataUserName(this, rid, newName, new ChangeNameRequestCallback(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_user_clean:
			nameEdit.setText("");
			break;

		case R.id.btn_service_commit_username:
			submitName();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key, so holding back does not
		// count as a double press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (exitOnBack) {
				// Example: two presses 1.5 s apart end the process; presses 3 s apart just show
				// the exit toast again and restart the timing window.
				if ((System.currentTimeMillis() - lastBackTime) > 2 * 1000) {
					ToastUtil.toast(getResources().getString(R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				finish();
			}
			// Returning true consumes the key, so the default back handling in super.onKeyDown is
			// skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
