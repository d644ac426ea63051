package com.nordaza.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nordaza.code.activity.BaseSplashActivity;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.activity.user.LoginActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.ShareLinkParser;
import com.nordaza.code.net.GradleValue;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

/**
 * 闪屏，同时作初始化任务
 */
public class SplashActivity extends BaseSplashActivity implements View.OnClickListener {
	// ----------------------------------成员变量定义----------------------------------//
	private String uriStr = "";
	protected ShareLinkParser linkHandle = new ShareLinkParser();

	private final int MSG_INIT_DONE = 100;
	private final int MSG_INIT_FAILED = 101;

	/**
	 * Built in the field initialiser on the main thread, so InitThread's messages are handled
	 * there; codes 100 and 101 both lead to routeAfterSplash.
	 */
	Handler handler = new SplashHandler(this);

	// ----------------------------------Activity生命周期----------------------------------//
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.act_splash);
		uriStr = getIntent().getDataString();
		startInitThread();
		GradleValue.getInstance().loadFromManifest(getApplicationContext());
	}

	@Override
	protected void initView() {
	}

	private void startInitThread() {// 启动线程
		new InitThread(this).start();
	}

	final void routeAfterSplash() {
		// 初始化完成
		boolean isOpenedByLink = false;
		// When the parser handles the link, isOpenedByLink is true and, for a logged-in user, no
		// further screen is opened from here.
		if (!CheckUtil.isEmpty(uriStr)) {
			if (uriStr.indexOf("sharekutingshuo://") >= 0) {
				isOpenedByLink = linkHandle.handleShareLink(this, uriStr);
			}
		}
		// Login is checked after link handling, so a user who is not logged in goes to
		// LoginActivity even when a link was handled.
		if (!Token.getInstance().isUserLogin()) {
			Intent i2 = new Intent(this, LoginActivity.class);
			startActivity(i2);
			finish();
			return;
		}
		if (!isOpenedByLink) {
			loadStudyBook();
		}
	}

	public void loadStudyBook() {
		if (!BaseActivity.isNetworkAvailable(this)) {
			routeByChosenBook();
			return; // 网络不通则用原有数据
		}
		// The reply decides the route in StudyBookCallback; a non-200 code there also falls back
		// to routeByChosenBook.
		NetLoading.getInstance().studyBook(this, new StudyBookCallback(this));
	}

	final void openChooseBook() {
		Intent intent = new Intent(SplashActivity.this, ChooseBookActivity.class);
		intent.putExtra(AppConstants.SHOW_LEFT_BUTTON_KEY, false);
		intent.putExtra("CHOOSE_BOOK", true);
		startActivity(intent);
		// Finishing removes the splash, so back from the next screen does not return to it;
		// openMainGroup does the same.
		finish();
	}

	final void openMainGroup() {
		startActivity(new Intent(SplashActivity.this, CActivityGroup.class));
		finish();
	}

	final void routeByChosenBook() {
		// The saved choice is keyed per user, e.g. user id 7 gives USER_CHOOSE_BOOK7; an empty or
		// missing value opens book choice.
		String keyChooseBookId = "USER_CHOOSE_BOOK" + Token.getInstance().userMsgModel.id;
		String usrChooseBook = (String) PreferencesUtil.getPreferences(keyChooseBookId, "");
		if (CheckUtil.isEmpty(usrChooseBook)) {
			openChooseBook();
		} else {
			openMainGroup();
		}
	}

	// ----------------------------------继承方法----------------------------------//
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}
}
