/*
 * Runs the clearing steps of ServiceActivity on its looper: message 0 clears local books and data,
 * message 1 closes the loading dialog, and other values are ignored.
 */
package com.nordaza.code.activity;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final ServiceActivity activity;

	ServiceHandler(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.clearLocalResources();
			break;
		case 1: // 清理完成后关闭加载框
			activity.dismissLoadingDialog(true);
			break;
		}
	}
}
