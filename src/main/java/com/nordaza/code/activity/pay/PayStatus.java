/*
 * Shared holder of payment results, created lazily on first use. Its two groups of flags are
 * independent, so changing one page's group leaves the other page's values untouched.
 */
package com.nordaza.code.activity.pay;

/**
 * 绘本支付结果。书架页读 paid/payState，书单页读 needRefresh/payStatus，各页消费自己的一组
 */
public class PayStatus {

	private static PayStatus instance = null;

	private boolean paid = false;
	private boolean needRefresh = false;
	/** 1 支付成功待刷新，2 已刷新 */
	public int payState = 0;
	public int payStatus = 0;

	public static PayStatus getInstance() {
		if (instance == null) {
			instance = new PayStatus();
		}
		return instance;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
