/*
 * Shows a web page chosen by intent extras. onCreate reads the URL, title and share extras, fills
 * in defaults, rewrites some URLs through Token, then configures and loads the WebView.
 * WebActivityViewClient routes navigation and updates the package-visible url, title and
 * titleLoaded fields. Page scripts call the JsBridge object, which stores share data in fields and
 * posts messages that WebActivityHandler turns into h5Model on the main thread. The back key and
 * the title-bar back button both go through onBackAction.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.WebH5Model;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.StringUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebActivity extends BaseActivity{
	
	/**
	 * Extra key for the page URL, which is expected URL-encoded and is decoded as UTF-8 before
	 * loading.
	 */
	public static final String WEB_URL_EXTRA = "web_url";
	
	public static final String TITLE_EXTRA = "title";
	
	/**webview标题*/
	String title = "";
	
	/**
	 * Current page URL. It starts from the intent and is replaced by WebActivityViewClient when
	 * pages load in place.
	 */
	String url = "";
	
	private WebView webView;

	/*默认传入分享的图片url*/
	private String imageUrl = "";
	public static final String WEB_IMG_EXTRA = "web_img";
	
	private boolean shareEnabled = false;
	public static final String WEB_SHARE_EXTRA = "web_share";
	
	/**
	 * Set when the starting URL contains pay/alipay. It makes back navigation ask for the payment
	 * result instead of closing.
	 */
	private boolean payMode = false;
	/*传入title是否显示*/
	boolean titleLoaded = false;
	
	public static final String WEB_ENTRY_EXTRA = "web_entry";

	/**
	 * Message codes posted from JsBridge to WebActivityHandler. The handler builds h5Model only
	 * for MSG_SHARE_JSON and MSG_SHARE_OBJECT.
	 */
	private final int MSG_URL = 1;
	static final int MSG_SHARE_JSON = 2;
	static final int MSG_SHARE_FLAG = 3;
	static final int MSG_SHARE_OBJECT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
	
		// setContentView must come first so findViewById can find the WebView. readIntentExtras
		// needs webView assigned because it ends by configuring and loading it.
		webView = (WebView) findViewById(R.id.wb_act_web);

		readIntentExtras();
	}
	
	/**
	 * Asks whether payment succeeded. WebPayDialogListener closes the screen on cancel, or on OK
	 * only when PayDialogHelper reports paying.
	 */
	private void showPayDialog()
	{
		DialogManager.getInstance().showConfirmDialog(WebActivity.this, "支付状态",
				"是否支付成功", null, "支付成功", "放弃支付", new WebPayDialogListener(WebActivity.this));
	}
	
	
	final void onBackAction()
	{
		if (payMode)
		{
			showPayDialog();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		onBackAction();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here, and returning true consumes the key down. onBackAction
		// then chooses between the pay dialog and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void initViews() {
		setLeftClickListener(new WebHideKeyboardListener(this));
	}
	
	private void readIntentExtras()
	{
		String encodedUrl = getIntent().getStringExtra(WEB_URL_EXTRA);
		if (!TextUtils.isEmpty(encodedUrl)) {

			// An encoded extra such as "a%2Fb" decodes to "a/b". Java always supports UTF-8, so
			// the catch only keeps the raw value as a formality.
			try {
				url = URLDecoder.decode(encodedUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				url = encodedUrl;
			}
		}
		Log.d("request_url", url);
		title = getIntent().getStringExtra(TITLE_EXTRA);
		shareEnabled = getIntent().getBooleanExtra(WEB_SHARE_EXTRA, true);
		imageUrl = getIntent().getStringExtra(WEB_IMG_EXTRA);
		
		// A missing or empty title falls back to the app name. WebActivityViewClient later swaps
		// that app-name title for the page's own title.
		if (CheckUtil.isEmpty(title))
		{
			title = getString(R.string.app_name);
		}
		setCenterText(title);
		
		if (CheckUtil.isEmpty(url)) {
			url = "http://www.listenapp.example/";
		}

		if (url.indexOf("/ktsweb/") >= 0)
		{
            url = Token.getInstance().getWebPubInfo(url);
		}

		// Detection is by substring, so pay/alipay anywhere in the URL, query included, turns on
		// pay mode.
		if (url.indexOf("pay/alipay") >= 0)
		{
			payMode = true;
		}
		
		setupWebView();
	}
	//初始化webview
	private void setupWebView() {
		Log.d("setWidgetState", "获取的url是:" + url);
		
		if (!StringUtil.isEmpty(url)) {
            webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings settings = this.webView.getSettings();
			settings.setJavaScriptEnabled(true);
            //支持多窗口
            settings.setSupportMultipleWindows(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDomStorageEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            //万恶的user-agent原来是这边设置的！！！！
			settings.setUserAgentString("ktsCustomerApp" + settings.getUserAgentString());
			//支持javascript弹出窗口
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            //支持缩放
			settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);

			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setDatabaseEnabled(true);

			webView.setDownloadListener(new DownloadStarter());
			webView.setWebChromeClient(new WebChromeClient());
			// Exposes JsBridge to page scripts as ktsApp. Only its methods annotated with
			// JavascriptInterface are callable from the page.
			webView.addJavascriptInterface(new JsBridge(), "ktsApp");
			Log.d("getUserAgentString ", " .getSettings().getUserAgentString():" + webView.getSettings().getUserAgentString());
			
			webView.setWebViewClient(new WebActivityViewClient(WebActivity.this));
			webView.loadUrl(url);
		}
	}

	private class DownloadStarter implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	WebH5Model h5Model = null;
	private String shareTitle = "";
	/**
	 * shareJson and shareObject are written on the WebView's JavaScript bridge thread and read by
	 * the handler on the main thread after the message arrives.
	 */
	String shareJson = "";
	JSONObject shareObject = new JSONObject();
	private Handler handler = new WebActivityHandler(this);

	/**
	 * 通用的js to java方法，可以传递对应的参数，做对应的事情
	 */
	public class JsBridge {
		
		@JavascriptInterface
		public String getShareText() {
			return null;
		}

		@JavascriptInterface
		public void logShareUrl(String name, String pjpUrl, String pathUrl) {
			Log.i("share url " + pjpUrl);
			
			return;
		}

		@JavascriptInterface
		public void setShareTitle(String share) {
			Message msg = new Message();
			msg.what = MSG_URL;
			shareTitle = share;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void setShareFlag(boolean flag) {
			Message msg = new Message();
			msg.what = MSG_SHARE_FLAG;
			// Resets shareTitle to the screen title and passes the flag as arg1, 1 for true and 0
			// for false.
			shareTitle = title;
			msg.arg1 = (flag ? 1 : 0);
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void setShareObject(JSONObject objJson) {
			Log.i("share obj " + objJson);
			if (objJson == null) {
				return;
			}

			Message msg = new Message();
			msg.what = MSG_SHARE_OBJECT;
			shareObject = objJson;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void setShareJson(String strJson) {
			Log.i("share strJson " + strJson);

			Message msg = new Message();
			msg.what = MSG_SHARE_JSON;
			// Unlike setShareObject, a null or empty string is still posted. The handler skips it,
			// along with the literal "undefined".
			shareJson = strJson;
			handler.sendMessage(msg);
		}
	}
}
