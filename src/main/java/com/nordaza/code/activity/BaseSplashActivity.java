/*
 * Base activity for screens that need shared navigation, dialog and analytics helpers. Umeng
 * session timing is started on resume and stopped on pause. openLink gives URLs containing the
 * custom scheme to the shared UrlParamParser first, and only opens them in WebActivity or an
 * external app if the parser does not take them. Dialogs go through the DialogManager singleton
 * with listener objects that receive this activity. handleUserMsg stores the parsed user on the
 * Token singleton before it moves on to CActivityGroup.
 */
package com.nordaza.code.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.base.TitleBarActivity;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.UrlParamParser;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.NetWorkUtil;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

public abstract class BaseSplashActivity extends TitleBarActivity {

	protected UrlParamParser urlHandler = new UrlParamParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so Umeng can measure how long the screen is in front;
		// subclasses that override either method must still call super.
		MobclickAgent.onPause(this);
	}

	public void openLink(int linkType, boolean shareImg, String title,
			String url, String img) {
		if (CheckUtil.isEmpty(url)) {
			return;
		}

		// If handleUrl returns false, the scheme URL falls through to the linkType branch below
		// like any other link.
		if (url.indexOf("sharekutingshuo://") >= 0) {
			if (urlHandler.handleUrl(this, url)) {
				return;
			}
		}

		// linkType 0 opens the in-app WebActivity; any other value hands the url to ACTION_VIEW.
		if (linkType == 0) {
			Intent broswerIntent = new Intent(this, WebActivity.class);
			// The title, share flag, url and image are passed to WebActivity as extras under these
			// keys.
			broswerIntent.putExtra("title", title);
			broswerIntent.putExtra("web_share", shareImg);
			broswerIntent.putExtra("web_url", url);
			broswerIntent.putExtra("web_img", img);
			startActivity(broswerIntent);
		} else {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				// No installed app handles this URL; nothing is opened.
			}
		}
	}

	protected boolean checkNetwork() {
		boolean connected = NetWorkUtil.checkNetworkConnection(this);
		if (!connected) {
			DialogManager.getInstance()
					.showNetErrorDialog(this, "请打开网络连接",
							"知道了", R.layout.dialog_msg, true, true);
		}
		return connected;
	}

	/**
	 * Truncates to whole seconds and does not zero-pad them: 65000 ms gives 65 s, so mm is 1, ss
	 * is 5 and the result is "1:5"; 999 ms gives "0:0".
	 */
	public String formatDuration(int ms) {
		int seconds = ms / 1000;
		int mm = seconds / 60;
		int ss = seconds % 60;

		return mm + ":" + ss;
	}

	protected void showPurchaseDialog() {
		InputStream is = null;
		Drawable d = null;
		try {
			String bookImg = (String) PreferencesUtil.getPreferences(
					"USER_CHOOSE_BOOK_NAME_IMG", "");
			// With no saved image name, no asset is opened and the dialog gets a null drawable.
			// Any failure while opening or decoding also leaves d null.
			if (!CheckUtil.isEmpty(bookImg)) {
				is = getAssets().open("bookimg/" + bookImg);
				Drawable img = Drawable.createFromStream(
						is,
						(String) PreferencesUtil.getPreferences(
								"USER_CHOOSE_BOOK_NAME_IMG", "img"));
				d = img;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The asset stream is closed whether or not decoding succeeded.
			IOUtils.closeQuietly(is);
		}

		// The book name and grade are read from preferences and joined without a separator.
		String bookText = (String) PreferencesUtil.getPreferences(
				"USER_CHOOSE_BOOK_NAME", "")
				+ (String) PreferencesUtil.getPreferences(
						"USER_CHOOSE_BOOK_NAME_GRADE", "");
		DialogManager.getInstance().showPayDialog(this, "购买提示",
				"花费" + Html.fromHtml("<font color='#5ECFB9'>Y12.0<font>") + "购买"
						+ bookText + "吗？", 
						d, "取消购买", "买买买", new PurchaseCancelListener(this));
	}

	protected void showDownloadDialog(String message, String failMessage) {
		// On Wi-Fi the caller's message is used for both the title and the body; on mobile data a
		// network confirmation text is shown instead.
		boolean isWifi = NetworkUtils.isWifiConnected(this);
		DialogManager.getInstance().showConfirmDialog(
				this,
				isWifi ? message : "网络确认",
				isWifi ? message : "当前用的是流量是否确认下载", null, "下载", "取消",
				new DeleteBookConfirmListener(this));
	}

	protected void handleUserMsg(String userMsg) {
		UserMsgModel model = ModelParser.parseModel(userMsg, UserMsgModel.class);
		// Only a response that passes CheckCodeMsg is acted on; otherwise nothing happens and this
		// screen stays open.
		if (model.CheckCodeMsg()) {
			// The user data is set on Token and persisted before CActivityGroup starts. Then this
			// activity finishes so that back does not return to it.
			Token.getInstance().userMsgModel = model.data;
			Token.getInstance().userMsgModel.putUserMsg();
			ToastUtil.toast(model.toString());
			startActivity(new Intent(this, CActivityGroup.class));
			finish();
		}
	}
}
