/*
 * Button handler on the loading dialog; it only closes loadingDialog through the manager.
 */
package com.nordaza.code.widget;

import android.view.View;

class LoadingRetryClickListener implements View.OnClickListener {
	final DialogManager manager;

	LoadingRetryClickListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dismissLoadingDialog(true);
	}
}
