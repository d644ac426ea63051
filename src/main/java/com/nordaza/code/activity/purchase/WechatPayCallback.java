/*
 * Handles the server reply to a WeChat Pay order request. On a 200 reply it parses a PayEntity,
 * starts WeChat Pay with its data when the code check passes, and sets the shared pay state to
 * done.
 */
package com.nordaza.code.activity.purchase;

import com.nordaza.code.model.PayEntity;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.ikb.wxapi.WxPayManager;

/**
 * 微信支付回调
 */

class WechatPayCallback extends NetRequest.NetRequestCallback {

	final WechatPayClickListener clickListener;
	WechatPayCallback(WechatPayClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void requestSuccess(Exception requestEntity, int resultCode, String result, boolean isCache) {
		if (resultCode == 200) {
			PayEntity mPayEntity = ModelParser.parseModel(result, PayEntity.class);
			if (mPayEntity.CheckCode()) {
				// 调用微信支付
				WxPayManager.getInstance(clickListener.activity).pay(clickListener.activity, mPayEntity.data);
			}

			// This runs on every 200 reply, whether or not WeChat Pay was started above.
			PayDialogHelper.getInstance().payState = PayDialogHelper.PAY_STATE_DONE;
		}
	}
}
