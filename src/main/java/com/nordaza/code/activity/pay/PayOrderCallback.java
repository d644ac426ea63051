/*
 * Callback for the prepay-order request. A 200 response that parses into a PayEntity passing
 * CheckCode starts WeChat payment with its data. A non-200 status, a failed parse or a failed
 * check shows a failure toast instead.
 */
package com.nordaza.code.activity.pay;

import com.nordaza.code.model.PayEntity;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.wxapi.WxPayManager;

/**
 * 取得微信预支付单后调起支付
 */
class PayOrderCallback extends NetRequest.NetRequestCallback {
	final PayActivity activity;

	PayOrderCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String body, boolean flag) {
		PayEntity entity = statusCode == 200 ? ModelParser.parseModel(body, PayEntity.class) : null;
		if (entity != null && entity.CheckCode()) {
			WxPayManager.getInstance(activity).pay(activity, entity.data);
		} else {
			ToastUtil.toast("支付失败,请稍候再试");
		}
	}
}
