/*
 * Shows the user's profile screen, with rows that open the nickname, password and phone-number
 * editing screens. onResume reloads the nickname from preferences each time, so a change made on
 * the nickname screen shows on return. Logging out takes two taps: the quit button swaps in a
 * confirm layout, and confirming clears the stored login values before opening LoginActivity. A
 * receiver for the book-update action is registered in onCreate and unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package com.nordaza.code.activity.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

/**
 * 个人资料页面View
 */
public class CurrentPersonActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 更新课程列表
	 */
	public final static String bookUpdateAction = "STUDY_BOOK_UPDATE";
	/**
	 * 更新练习题得状态数据
	 */
	public final static String bookScoreUpdateStatusAction = "STUDY_BOOK_SCORE_UPDATE_STATUS";
	/**
	 * 修改昵称
	 */
	private TextView nameText = null;
	private TextView spareText = null;
	/**
	 * 确定退出按钮
	 */
	private TextView quitText = null;
	/**
	 * 取消退出按钮
	 */
	private TextView cancelText = null;
	/**
	 * 退出按钮
	 */
	private Button quitButton = null;
	/**
	 * 退出小layout
	 */
	private RelativeLayout quitConfirmLayout = null;
	/**
	 * 密码layout
	 */
	private RelativeLayout passLayout = null;
	/**
	 * 空余layout
	 */
	private LinearLayout spareLayout = null;
	/**
	 * 昵称layout
	 */
	private LinearLayout nameLayout = null;
	/**
	 * 手机layout
	 */
	private RelativeLayout phoneLayout = null;
	/**
	 * UploadDialog
	 */
	Dialog uploadDialog = null;
	/**
	 * 手机号
	 */
	private TextView mobileText = null;
	private String nickname = "";
	private String spareValue = "";
	/**
	 * One Intent field is reused by every navigation branch in onClick.
	 */
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_current_person_activity);
		nameLayout = (LinearLayout) findViewById(R.id.service_current_name_layout);
		mobileText = (TextView) findViewById(R.id.current_person_mobile);
		nameLayout.setOnClickListener(this);
		passLayout = (RelativeLayout) findViewById(R.id.service_current_pass_layout);
		passLayout.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.service_current_updatephone_layout);
		phoneLayout.setOnClickListener(this);
		quitButton = (Button) findViewById(R.id.btn_service_quite);
		quitButton.setOnClickListener(this);
		quitConfirmLayout = (RelativeLayout) findViewById(R.id.rl_service_quite);
		quitText = (TextView) findViewById(R.id.tv_service_quite);
		quitText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_service_cancel);
		cancelText.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.service_current_name_text);
		// Registration happens once per instance here and is undone only in onDestroy.
		registerBookUpdateReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		/* 读取本地数据 */
		nickname = PreferencesUtil.getPreferences("USER_NICKNAME", "");
		/* 赋值 */
		nameText.setText(nickname);
	}

	@Override
	protected void initViews() {
		/** 设置顶部栏 **/
		setCenterText("个人资料");
		setLeftText("服务");
		setLeftClickListener(new CurrentPersonCloseListener(this));
	}

	/**
	 * onClick用来监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_current_name_layout:
			//修改昵称事件
			intent = new Intent(this, CurrentChangeNameActivity.class);
			startActivity(intent);
			break;
		case R.id.service_current_pass_layout:
			//修改密码事件
			intent = new Intent(this, CurrentChangePassdActivity.class);
			startActivity(intent);
			break;
		case R.id.service_current_updatephone_layout:
			//修改手机
			intent = new Intent(this, CurrentChangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_service_quite: {
			// First step of logout: hide the quit button, show confirm and cancel, and disable the
			// nickname and password rows until one of them is chosen.
			quitButton.setVisibility(View.GONE);
			quitConfirmLayout.setVisibility(View.VISIBLE);
			nameLayout.setEnabled(false);
			passLayout.setEnabled(false);
		}
		break;
		case R.id.tv_service_commitmsg_quite: {
			uploadDialog = DialogManager.createLoadingDialog(this, "上传中...");
			uploadDialog.show();
			startSyncService();
		}
		break;
		case R.id.tv_service_quite: {
			//清空数据，返回登录界面
			PreferencesUtil.putPreferences("USER_ID_LOGIN", "");
			PreferencesUtil.putPreferences("USER_NAME_LOGIN", "");
			PreferencesUtil.putPreferences("USER_PASS_LOGIN", "");
			PreferencesUtil.putPreferences("USER_NICKNAME", "");
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			sendPageChangeBroadcast(3);
			CurrentPersonActivity.this.finish();
		}
		break;
		case R.id.tv_service_cancel: {
			// Cancel reverses every change made by the quit button.
			quitConfirmLayout.setVisibility(View.GONE);
			quitButton.setVisibility(View.VISIBLE);
			nameLayout.setEnabled(true);
			passLayout.setEnabled(true);
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back sends page-change code 2, unlike the 3 sent on logout.
		sendPageChangeBroadcast(2);
		CurrentPersonActivity.this.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The upload dialog is cancelled whenever the screen pauses, if one was created.
		if (!CheckUtil.isEmpty(uploadDialog)) {
			uploadDialog.cancel();
		}
	}

	/**
	 * 判断课程是否需要更新
	 */
	boolean hasBookUpdates() {
		// True when either count is at least 1: a course count of 0 with a question count of 2
		// gives true.
		return NewCourseModel.getCouseUpdateNum() >= 1 || PracticeQuestionXML.getCouseUpdateNum() >= 1;
	}

	private BroadcastReceiver bookUpdateReceiver = new BookUpdateReceiver(this);

	/**
	 * 注册广播
	 */
	private void registerBookUpdateReceiver() {
		// Only bookUpdateAction is added to the filter, so bookScoreUpdateStatusAction broadcasts
		// do not reach this receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(bookUpdateAction);
		registerReceiver(bookUpdateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bookUpdateReceiver);
	}
}
