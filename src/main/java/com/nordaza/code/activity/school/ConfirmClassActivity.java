/*
 * Lets the user join a class by typing an 8-character class password, which is sent with the
 * stored user id through NetLoading.joinClass; a success code then opens ConfirmStudentActivity.
 * Input errors and server codes appear as a short popup tip. showTip shows the tip and starts a
 * ConfirmDismissThread, which later posts TYPE_FOURTEEN to ConfirmDismissHandler, and the handler
 * closes the popup only if that thread is still the newest one. onPause closes any popup early,
 * and onActivityResult finishes this screen when a child screen reports back with the back flag
 * set.
 */
package com.nordaza.code.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.NetResult;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetUtil;
import com.nordaza.code.net.UploadProgressListener;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Constants;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ProgressUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

public class ConfirmClassActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rootLayout = null;
	private ImageView keyIcon = null;
	EditText pwdEdit;
	ImageView clearButton = null;
	private Button confirmButton, selectSchoolButton;
	private LinearLayout contentLayout = null;
	
	/**
	 * Created in onCreate on the main thread, so messages posted from the dismiss thread are
	 * handled on the UI thread.
	 */
	private ConfirmDismissHandler dismissHandler = null;
	/**
	 * Always the most recently started dismiss thread; the handler checks each message's owner
	 * against it, so an older thread cannot close a newer tip.
	 */
	private ConfirmDismissThread dismissThread = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_confirm_class_activity);
		initContentViews();
		dismissHandler = new ConfirmDismissHandler();
	}
	
	/**
	 * 初始化视图
	 */
	private void initContentViews() {
		contentLayout = (LinearLayout) findViewById(R.id.confirm_class_layout);
		pwdEdit = (EditText) findViewById(R.id.et_school_confirm_pwd);
		pwdEdit.addTextChangedListener(pwdWatcher);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_confirm_class);
		keyIcon = (ImageView) findViewById(R.id.iv_classkey);
		clearButton = (ImageView) findViewById(R.id.iv_school_confirm_pwd_clean);
		clearButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_school_confirm_class);
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(true);
		selectSchoolButton = (Button) findViewById(R.id.btn_school_confirm_overselect_school);
		selectSchoolButton.setOnClickListener(this);
	}

	public TextWatcher pwdWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
			/* 输入文字时 添加小灰点 */
			if (text.length() > 0) {
				// The hint colour is register_hint while text is present and grey_one once the
				// field is empty.
				pwdEdit.setHintTextColor(getResources().getColor(R.color.register_hint));
			}else {
				pwdEdit.setHintTextColor(getResources().getColor(R.color.grey_one));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable et) {
			// The clear button shows while the trimmed text is non-empty and hides when it is empty.
			String text = et.toString().trim();// 去空格
			/* 手机号最多12位 */
			if (text.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			}else {
				clearButton.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * 提示
	 */
	public void showTip(String msg) {
		// At most one tip shows at a time, so a message arriving while the popup is visible is
		// dropped. Each shown tip starts a thread that, 2000 ms later, asks the handler to close
		// the popup, unless a newer tip has started its own thread since.
		if (popupWindow == null || (!popupWindow.isShowing())) {
			showPopup(msg, contentLayout, 100);
			dismissThread = new ConfirmDismissThread();
			dismissThread.start();
		}
	}

	@Override
	protected void initViews() {
		setCenterText("认证班级");
		setLeftText("服务");
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.iv_school_confirm_pwd_clean:
			pwdEdit.setText("");
			break;
		case R.id.btn_school_confirm_class:/* 提交班级pwd */
			// Only emptiness and a length of exactly 8 are checked before sending; each failed
			// check shows a tip and returns without touching the network.
			String classID = pwdEdit.getText().toString().trim();// 输入的班级id
			/* 输入-班级密码 */
			if (CheckUtil.isEmpty(classID)) {
				/* 班级密码不能为空 */
				showTip("班级密码不能为空");
				return;
			}else if(classID.length() != 8){
				showTip("班级密码为8位数字");
				return;
			}
			/* 获取localID */
			String userID = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			/* 提交数据,进行校验 */
			if (!this.isNetworkAvailable(ConfirmClassActivity.this)) {
				/* 提示框-无网络连接 */
				DialogManager.getInstance().showHintDialog(ConfirmClassActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new ConfirmClassDialogListener(this));
			}else {
				// Reached only when the network is available; without it a hint dialog is shown
				// instead and nothing is sent.
				NetLoading.getInstance().joinClass(this, userID, classID, new UploadProgressListener() {
					
					@Override
					public void doUpProgress(Object result, boolean sucess, String info) {
						// A null result leaves code at RESULT_SUCESS, so a call reported as
						// successful with no result body still takes the success branch.
						int code = NetUtil.RESULT_SUCESS;
						if (result != null) {
							NetResult netResult = (NetResult)result;
							code = netResult.code;
						}
						if (sucess) {
							switch (code) {
							case NetUtil.RESULT_SUCESS:
								/* 成功,跳转 */
								PreferencesUtil.setPreferences(Constants.CLASS_LEVEL_LOGIN, "7");
								Intent intent = new Intent(ConfirmClassActivity.this, ConfirmStudentActivity.class);
								startActivityForResult(intent, 1104);
								break;
							/* 此ID不存在 */
							case 9004:
							// Codes 9004 and RESULT_FAIL share the wrong-password tip; any code
							// not listed in this switch shows nothing and keeps the screen open.
							case NetUtil.RESULT_FAIL:
								showTip("请检查输入的密码是否正确");
								break;
							/* 手机号码已被注册 */
							case 1003:
								showTip("手机号码已被注册");
								break;
							}
						}else {
							showTip("请检查输入的密码是否正确");
						}
						// ProgressUtil.dismiss runs after every branch, including unlisted codes
						// and failed calls.
						ProgressUtil.dismiss();
					}
				});
			}
			
			break;
		case R.id.btn_school_confirm_overselect_school:/* 放弃认证-重新选择学校 */
			Intent schooldAddressIntent = new Intent(ConfirmClassActivity.this, SchoolAddressActivity.class);
			schooldAddressIntent.putExtra("type", 0);
			startActivityForResult(schooldAddressIntent, 1103);
			break;
		}
	}
	
	/**
	 * Closing and dropping the popup here means a dismiss message that arrives later finds
	 * popupWindow null and does nothing, and the next showTip takes its null branch.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!CheckUtil.isEmpty(popupWindow)){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1103 or 1104 with INTENT_RESULT_BACK true closes this screen.
		switch(resultCode) {
		// Only the result code is matched and the request code is not consulted, so either child
		// started from this screen can end it.
		case 1104:
		case 1103:/* 放弃认证 */
			boolean back = data.getBooleanExtra("INTENT_RESULT_BACK", false);
			if (back) {
				finish();
			}
			break;
		}
	}
	
	/**
	 * @Title: ConfirmDismissThread
	 * 显示提示 dismiss pop线程
	 */
	class ConfirmDismissThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				// If the sleep is interrupted, the trace is printed and no message is sent; the
				// tip then stays until onPause, since showTip starts no new tip while one is
				// visible.
				Thread.sleep(2000);
				dismissHandler.sendMessage(dismissHandler
						.obtainMessage(TYPE_FOURTEEN, this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @Title: ConfirmDismissHandler
	 * 提示dismiss handler
	 */
	class ConfirmDismissHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_FOURTEEN:
				// The identity test against dismissThread drops messages from threads that a newer
				// tip has replaced, and the null check covers a popup already cleared by onPause.
				if (msg.obj == dismissThread && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;

			}
		}
	}
}
