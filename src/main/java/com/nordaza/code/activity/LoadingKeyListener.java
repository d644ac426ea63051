package com.nordaza.code.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
	final ServiceActivity activity;
	final boolean cancelable;

	LoadingKeyListener(ServiceActivity activity, boolean cancelable) {
		this.activity = activity;
		this.cancelable = cancelable;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// When cancelable, back closes the dialog and is consumed;
		// otherwise the key passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
			activity.dismissLoadingDialog(true);
			return true;
		}
		return false;
	}
}
