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
			try {
				// Keeps the dialog up for at least two seconds; the sleep blocks this handler's
				// thread.
				Thread.sleep(2000L);
				activity.dismissLoadingDialog(true);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
