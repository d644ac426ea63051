/*
 * Shows an about screen: a title line built from the app name plus the version held by the Token
 * singleton, and a fixed block of body text. Tapping the title opens the debug panel, but only in
 * a debug environment or when the analytics channel equals the set name. initViews wires the title
 * bar's left button to a close listener built with this activity.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugPanelActivity;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.DSEnvironment;
import com.nordaza.ikb.R;
import com.umeng.analytics.AnalyticsConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionText = null;
	private TextView msgText = null;

	@Override
	protected void initViews() {
		setCenterText(getString(R.string.user_service_about));
		setLeftButton(R.string.group_service, new AboutCloseListener(this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.about_name_version_text:
			// Debug panel is reachable only in debug builds or from the matching channel
			if (DSEnvironment.isDebug() ||  "samplechannel".compareTo(AnalyticsConfig.b(this)) == 0) {
				Intent debugIntent = new Intent(this, DebugPanelActivity.class);
				startActivity(debugIntent);		
			}
			
			break;
			
		default:
			break;
		}
			

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		
		versionText = (TextView) findViewById(R.id.about_name_version_text);
		// The version is appended directly after the app name, with no separator.
		versionText.setText(getString(R.string.app_name
				) + Token.getInstance().version);
		// Registering the activity as listener sends the title tap to onClick, which is where the
		// debug-panel check happens.
		versionText.setOnClickListener(this);
		
		msgText =  (TextView) findViewById(R.id.about_msg_text);
		msgText.setText(aboutText);

	}

	/**
	 * Body text for msgText. As a field initializer it is assigned when the activity is
	 * constructed, so it is already set when onCreate reads it, even though it is declared later
	 * in the file.
	 */
	private String aboutText = "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们"
			+ "关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于"
			+ "我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们关于我们";

}
