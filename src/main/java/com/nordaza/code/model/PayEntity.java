package com.nordaza.code.model;

import com.google.gson.annotations.SerializedName;
import com.nordaza.code.base.BaseEntity;

import java.io.Serializable;

/** Reply of wxpay/index: data is the WeChat prepay order handed to WxPayManager.pay. */
public class PayEntity extends BaseEntity {
	public PayOrder data = null;

	/** WeChat pay request parameters. */
	public static class PayOrder implements Serializable {
		public String appid = "";
		public String partnerid = "";
		public String prepayid = "";
		@SerializedName("package")
		public String packageValue = "";
		public String noncestr = "";
		public String timestamp = "";
		public String sign = "";
	}
}
