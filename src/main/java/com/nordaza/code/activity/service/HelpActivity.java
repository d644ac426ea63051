/*
 * Help menu with four rows. Two of them, common questions and latest news, need a network
 * connection. Without one they show a hint dialog; with one they open the web page that
 * WebViewPage returns for index 2 or 3. A third row hands off to the feedback agent created in
 * onCreate, and the fourth shows a call dialog whose listener handles the choice.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.WebViewPage;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.fb.FeedbackAgent;

/**
 * 帮助页面View
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 友盟反馈
	 */
	private FeedbackAgent feedbackAgent = null;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_help_activity);
		findViewById(R.id.user_service_help_question_layout).setOnClickListener(this);
		findViewById(R.id.user_service_help_feedback_layout).setOnClickListener(this);
		findViewById(R.id.user_service_help_call_layout).setOnClickListener(this);
		findViewById(R.id.user_service_help_new_layout).setOnClickListener(this);
		feedbackAgent = new FeedbackAgent(this);
		// The agent is built and c() is called on it once here, before any click can reach f().
		feedbackAgent.c();
	}

	@Override
	protected void initViews() {
		setLeftButton(R.string.group_service, new HelpCloseListener(this));
		setCenterText(getString(R.string.user_service_help));
	}

	/**
	 * onClick用来监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_service_help_question_layout: {
			//常见问题
			if (!isNetworkAvailable(HelpActivity.this)) {
				// No network: a hint dialog is shown and no page is opened.
				DialogManager.getInstance().showHintDialog(HelpActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new HelpNoopDialogListener(this));
			} else {
				// Index 2 gives the common-questions page and index 3, in the news branch, the
				// news page; each title comes from a string resource.
				openUrl(0, false, getString(R.string.user_service_help_question), WebViewPage.getInstance().getWebUrl(2), null);
			}
			break;
		}
		case R.id.user_service_help_feedback_layout: {
			// Any exception from f() is printed and swallowed, so a failure in the feedback agent
			// leaves this screen open and usable.
			try {
				feedbackAgent.f();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.user_service_help_call_layout: {
			//呼叫客服，拨号键直接连接
			DialogManager.getInstance().showDialog(this, "呼叫客服", "400-000-0000", null, "呼叫", "取消", new HelpCallDialogListener(this));
			break;
		}
		case R.id.user_service_help_new_layout: {
			//最新资讯关于我们页面跳转
			if (!isNetworkAvailable(HelpActivity.this)) {
				DialogManager.getInstance().showHintDialog(HelpActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new HelpEmptyDialogListener(this));
			} else {
				openUrl(0, false, getString(R.string.user_service_help_new), WebViewPage.getInstance().getWebUrl(3), null);
			}
			break;
		}
		default:
			break;
		}
	}
}
