package com.nordaza.code.model;

import com.nordaza.code.base.BaseEntity;

/** Reply of wxpay/index: data is the WeChat prepay order handed to WxPayManager.pay. */
public class PayEntity extends BaseEntity {
	public Object data = null;
}
