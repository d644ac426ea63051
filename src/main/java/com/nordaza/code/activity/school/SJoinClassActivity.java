/*
 * Lets the user enter an 8-character class password and submits it with the stored user id through
 * NetLoading.joinClass, handing the reply to SJoinClassJoinCallback. Input and network problems
 * show a popup tip. An SJoinDelayThread closes the tip after 2000 ms through SJoinDismissHandler,
 * using the same newest-thread check as ConfirmClassActivity. The no-password button opens
 * SchoolAddressActivity, whose result decides whether this screen also closes and reports result
 * 1104. The back key either reports 1104 with the back flag false or, when exitOnDoubleBack is
 * set, ends the process after two presses within 2000 ms.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

public class SJoinClassActivity extends BaseActivity implements
		View.OnClickListener {
	private Button joinButton, noPwdButton;
	EditText pwdEdit = null;
	private RelativeLayout joinRoot = null;
	private ImageView pwdIcon = null;
	ImageView pwdClearButton = null;
	private SJoinDismissHandler dismissHandler = null;
	/**
	 * Holds the latest started thread; the handler closes the popup only for a message sent by
	 * this thread.
	 */
	private SJoinDelayThread delayThread = null;
	private LinearLayout contentLayout = null;
	int service = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_class_activity);
		contentLayout = (LinearLayout) findViewById(R.id.joinclass_layout);
		joinRoot = (RelativeLayout) findViewById(R.id.rl_school_class_join);
		pwdEdit = (EditText) findViewById(R.id.et_school_class_pwd);
		pwdEdit.addTextChangedListener(pwdWatcher);
		joinButton = (Button) findViewById(R.id.btn_school_join_class);
		joinButton.setOnClickListener(this);
		noPwdButton = (Button) findViewById(R.id.btn_school_no_classpwd);
		noPwdButton.setOnClickListener(this);
		pwdIcon = (ImageView) findViewById(R.id.iv_school_pwd);
		pwdClearButton = (ImageView) findViewById(R.id.iv_school_pwd_clean);
		pwdClearButton.setOnClickListener(this);
		// Read from the "service" extra, defaulting to 0 when absent.
		service = getIntent().getIntExtra("service", 0);
		dismissHandler = new SJoinDismissHandler();
	}

	@Override
	protected void initViews() {
		setCenterText("加入班级");
		setLeftText("返回");
		setLeftClickListener(new SJoinClassBackListener(this));
	}

	/**
	 * Closes the tip after 2000 ms by posting message TYPE_FOURTEEN to the handler. The handler runs on the
	 * main thread, where it was created in onCreate.
	 */
	class SJoinDelayThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				dismissHandler.sendMessage(dismissHandler
						.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	class SJoinDismissHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN:
				// Also skips the dismiss when onPause has already cleared popupWindow.
				if (msg.obj == delayThread && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_school_pwd_clean:
			pwdEdit.setText("");
			break;
		case R.id.btn_school_join_class:// 提交班级PWD
			submitJoin();
			break;
		case R.id.btn_school_no_classpwd:// 无班级密码
			Intent schooldAddressIntent = new Intent(SJoinClassActivity.this,
					SchoolAddressActivity.class);
			schooldAddressIntent.putExtra("type", 1);
			// Passes type 1 and request code 1108; onActivityResult matches result code 1108, not
			// this request code.
			startActivityForResult(schooldAddressIntent, 1108);
			break;
		}
	}

	/**
	 * 启动班级pwd提交认证
	 */
	private void submitJoin() {
		String classID = pwdEdit.getText().toString().trim();// 输入的班级id
		/* 输入-班级密码 */
		if (CheckUtil.isEmpty(classID)) {
			/* 班级密码不能为空 */
			showTip("班级密码不能为空");
			return;
		} else if (classID.length() != 8) {
			showTip("班级密码为8位数字");
			return;
		}
		// With no network, a tip is shown and the method returns before the user id is read.
		if (!this.isNetworkAvailable(SJoinClassActivity.this)) {
			showTip("没有联网哦");
			return;
		}
		/* 获取localID */
		String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		/* 提交数据,进行校验 */
		NetLoading.getInstance().joinClass(this, userID, classID,
				new SJoinClassJoinCallback(this));
	}

	/**
	 * pwd 输入
	 */
	public TextWatcher pwdWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence text, int arg1, int arg2,
				int arg3) {
			/* 输入文字时 添加小灰点 */
			if (text.length() > 0) {
				pwdEdit.setHintTextColor(getResources().getColor(
						R.color.register_hint));
			} else {
				pwdEdit.setHintTextColor(getResources().getColor(
						R.color.grey_one));
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable et) {
			String text = et.toString().trim();// 去空格
			/* 手机号最多12位 */
			if (text.length() > 0) {
				pwdClearButton.setVisibility(View.VISIBLE);
			} else {
				pwdClearButton.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 提示
	 */
	public void showTip(String msg) {
		// A tip requested while another is showing is dropped, not queued.
		if (popupWindow == null || (!popupWindow.isShowing())) {
			showPopup(msg, contentLayout, 100);
			delayThread = new SJoinDelayThread();
			delayThread.start();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// With the back flag true, this screen passes result 1104 and true upward and closes; 1104
		// is the result code SUpdateClassActivity reacts to.
		case 1108:
			boolean schoolBack = data.getBooleanExtra(
					"INTENT_RESULT_BACK", false);
			// 跳转后返回是否返回上一页面
			if (schoolBack) {
				setResultBack(1104, true);
				finish();
			}
			break;
		}
	}

	private long lastBackTime = 0;
	public boolean exitOnDoubleBack = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Example: presses at 0 ms and 1500 ms end the process. Presses at 0 ms and 2500 ms
			// show the exit toast twice, since the second press only resets lastBackTime.
			if (exitOnDoubleBack) {
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					ToastUtil.toast(this.getResources().getString(
							R.string.exit_info));
					lastBackTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				// Reports result 1104 with the flag false, so a caller that checks the flag stays
				// open.
				setResultBack(1104, false);
				finish();
			}
			// Returning true consumes the first back press, so the default back handling never
			// runs for it; repeated key events fall through to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
