/*
 * Alipay button handler for the payment dialog. It opens an in-app page at a URL built from the
 * configured home URL, the book id and the logged-in member id, then hides the shared dialog.
 */
package com.nordaza.code.activity.purchase;

import android.app.Activity;
import android.view.View;

import com.nordaza.code.activity.read.BaseReadActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.net.Token;

/**
 * 支付宝点击事件
 */

final class AlipayClickListener implements View.OnClickListener {

	final Activity activity;
	final String bookId;
	AlipayClickListener(Activity activity, String bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void onClick(View v) {
		// BaseActivity is checked first. An activity of neither type opens no page, but the dialog
		// is still hidden.
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			DebugConfig.getInstance();
			// Example: bookId 12 gives homeUrl followed by pay/alipay?bookId=12&memberId= and the
			// member id.
			baseActivity.openUrl(0, false, "在线支付",
					DebugConfig.homeUrl + "pay/alipay?bookId=" + bookId + "&memberId=" + Token.getInstance().userMsgModel.id,
					null);
		} else if (activity instanceof BaseReadActivity) {
			BaseReadActivity readActivity = (BaseReadActivity) activity;
			DebugConfig.getInstance();
			readActivity.openLink(0, false,
					"在线支付",
					DebugConfig.homeUrl + "pay/alipay?bookId=" + bookId + "&memberId=" + Token.getInstance().userMsgModel.id,
					null);
		}

		PayDialogHelper.dialog.hide();
	}
}
