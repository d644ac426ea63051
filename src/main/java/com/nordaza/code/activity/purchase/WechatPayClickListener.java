/*
 * WeChat Pay button handler. It requests a payment order for the book through NetLoading, hands
 * the reply to WechatPayCallback, and hides the dialog without waiting for the reply.
 */
package com.nordaza.code.activity.purchase;

import android.app.Activity;
import android.view.View;

import com.nordaza.code.net.NetLoading;

/**
 * 微信点击事件
 */
final class WechatPayClickListener implements View.OnClickListener {

	final Activity activity;
	final String bookId;

	WechatPayClickListener(Activity activity, String bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void onClick(View v) {
		NetLoading.getInstance().getwxpaypayseq(activity, bookId, new WechatPayCallback(this));
		PayDialogHelper.dialog.hide();
	}
}
