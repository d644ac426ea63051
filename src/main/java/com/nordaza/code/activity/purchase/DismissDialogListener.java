/*
 * Cancel button handler that hides the shared payment dialog without starting any payment.
 */
package com.nordaza.code.activity.purchase;

import android.view.View;

/**
 * 取消支付父窗体
 */

final class DismissDialogListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		PayDialogHelper.dialog.hide();
	}
}
