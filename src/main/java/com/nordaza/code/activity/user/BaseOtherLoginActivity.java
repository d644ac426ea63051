/*
 * Base for screens that sign in through a ShareSDK platform: otherLogin clears any stored
 * authorization and starts a new one, and OtherLoginListener hands the result to doOtherLogin or
 * to the LoginCallback. The other public methods expose BaseActivity helpers under public names.
 */
package com.nordaza.code.activity.user;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.widget.DialogManager;

/** Base of the login/register screens that sign in through a third-party platform. */
public abstract class BaseOtherLoginActivity extends BaseActivity {

	public interface LoginCallback {
		void onClientNotInstalled();
	}

	protected static class ActivityState {
	}

	protected int loginType = 0;
	protected ActivityState activityState = null;

	/** Called with the platform's user id and name once it has signed in. */
	protected void doOtherLogin(String openId, String token) {
	}

	protected void handleLoginResponse(int statusCode, String response) {
	}

	protected void handleLoginSuccess(Activity activity) {
		DialogManager.getInstance().dismissDialog(true);
	}

	protected void otherLogin(Platform platform, LoginCallback callback, Object extra, int flag) {
		// A still-valid session is removed first, so authorize starts a fresh sign-in.
		if (platform.isValid()) {
			platform.removeAccount();
		}
		// The listener is set before authorize so the result reaches this activity.
		platform.setPlatformActionListener(new OtherLoginListener(this, callback));
		platform.authorize();
	}

	public void showTip(Activity activity, String msg, View view) {
		showPopupWithAutoDismiss(activity, msg, view);
	}

	public void setBackResult(int resultCode, boolean back) {
		setResultBack(resultCode, back);
	}

	public void openWebPage(int typeTag, boolean share, String title, String url, String img) {
		openUrl(typeTag, share, title, url, img);
	}
}
