package com.nordaza.ikb.wxapi;

import android.app.Activity;

/**
 * 微信支付. The WeChat SDK is not part of this build, so no payment can be made: pay() starts
 * nothing and answers unpaid (false).
 */
public class WxPayManager {
	private static WxPayManager instance = null;

	public static synchronized WxPayManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new WxPayManager();
		}
		return instance;
	}

	/**
	 * @param order the prepay order from wxpay/index (PayEntity.data)
	 * @return whether the payment was made: always false here
	 */
	public boolean pay(Activity activity, Object order) {
		return false;
	}
}
