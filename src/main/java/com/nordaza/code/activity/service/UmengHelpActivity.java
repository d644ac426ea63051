/*
 * Shows the online-feedback screen: its single button gets UmengHelpNoopClickListener, and the
 * title bar's left item returns through UmengHelpCloseListener.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.widget.Button;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

/**
 * 友盟帮助界面图层
 */
public class UmengHelpActivity extends BaseActivity {
	/**
	 * 友盟反馈界面布局中的打开友盟反馈的按钮
	 */
	private Button openHelpButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_umenghelp_activity);
		openHelpButton = (Button) findViewById(R.id.btn_open_umenghelp);
		// All behaviour of this button lives in UmengHelpNoopClickListener, which receives this
		// activity.
		openHelpButton.setOnClickListener(new UmengHelpNoopClickListener(this));
	}

	@Override
	protected void initViews() {
		/**初始化部分**/
		setCenterText("在线反馈");
		setLeftText("帮助");
		setLeftClickListener(new UmengHelpCloseListener(this));
	}
}
