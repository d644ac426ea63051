/*
 * Shows the service agreement in a WebView with built-in zoom controls. The title bar reads as a
 * close control that finishes the screen through AgreementCloseListener. A custom WebViewClient
 * keeps link navigation inside the same view.
 */
package com.nordaza.code.activity.user;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

public class ServcieAgreementActivity extends BaseActivity {

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_service_agreement_activity);
		
		webView = (WebView) findViewById(R.id.wv_register_service_agreement_webview);
		// Loading begins before the WebViewClient below is set, so the first load is issued before
		// the custom client is attached.
		webView.loadUrl("http://www.service-app.example/");
		webView.setWebViewClient(new AgreementWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
	}

	@Override
	protected void initViews() {
		setCenterText("服务协议");
		setLeftText("注册");
		// The left button finishes this activity, which returns to whichever screen opened it.
		setLeftClickListener(new AgreementCloseListener(this));
	}
	class AgreementWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
}
