/*
 * Shows a common-question detail: the title passed under the "title" extra and a fixed help page
 * in a WebView. Links tapped inside the page load in the same WebView through UrlWebViewClient,
 * and built-in zoom controls are turned on.
 */
package com.nordaza.code.activity.service;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.ikb.R;

/**
 * 常见问题详情页面View
 */
public class QuestionDetailActivity extends BaseActivity {
	/**
	 * 上个页面传过来的常见问题详情的title
	 */
	private String title = "";
	/**
	 * 常见问题详情标题
	 */
	private TextView titleText;
	/**
	 * 常见问题详情网页
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_question_detail_activity);
		// getStringExtra returns null when the caller sent no "title".
		title = getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(R.id.tv_service_detail_title);
		titleText.setText(title);
		webView = (WebView) findViewById(R.id.wv_service_detail_webview);
		webView.loadUrl("http://help.example/question");
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setBuiltInZoomControls(true);
	}

	@Override
	protected void initViews() {
		/**初始化部分**/
		setCenterText("常见问题");
		setLeftText("帮助");
		setLeftClickListener(new QuestionDetailCloseListener(this));
	}

	/**
	 * 在当前WebView中加载网页URL
	 */
	class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL into the same view keeps link navigation inside this WebView.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
