/*
 * Opens a link from the read screens. openLink ignores an empty url, offers urls containing the
 * share scheme to shareService first, and otherwise opens the url either in the in-app WebActivity
 * or through an ACTION_VIEW intent.
 */
package com.nordaza.code.activity.read;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.base.LibraryBaseFragmentActivity;
import com.nordaza.code.service.UrlParamParser;
import com.nordaza.code.util.CheckUtil;

public abstract class BaseReadActivity extends LibraryBaseFragmentActivity {

	/**
	 * Used by openLink for urls containing the share scheme; it returns true when it has handled
	 * the url itself.
	 */
	protected UrlParamParser shareService = new UrlParamParser();
	public static final String READ_ACTIVITY_MSG = "ReadActivityMsg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 跳转网页或者web
	 * 
	 * @param type
	 * @param share
	 * @param name
	 * @param url
	 * @param imgUrl
	 */
	public void openLink(int type, boolean share, String name, String url,
			String imgUrl) {

		if (CheckUtil.isEmpty(url)) {

			return;
		}
		// A match anywhere in the url counts, not just at the start. If handleUrl returns false,
		// the url falls through to the normal opening below.
		if (url.indexOf("sharekutingshuo://") >= 0) {
			if (this.shareService.handleUrl(this, url) == true) {
				return;
			}
		}

		// Only type 0 uses WebActivity, which gets the title, share flag, url and image url as
		// extras. Any other type value hands the url to whichever installed app handles
		// ACTION_VIEW.
		if (type == 0) {// 跳转Web
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("web_share", share);
			intent.putExtra("web_url", url);
			intent.putExtra("web_img", imgUrl);

			startActivity(intent);

		} else {// 跳转浏览器
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app handles this URL; nothing is opened.
			}
		}

	}

}
