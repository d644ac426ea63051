/*
 * Click handler that closes the manager's agreement dialog; showAgreementDialog puts it on the
 * dialog's title.
 */
package com.nordaza.code.widget;

import android.view.View;

class AgreementCloseClickListener implements View.OnClickListener {
	final DialogManager manager;

	AgreementCloseClickListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dismissAgreementDialog(true);
	}
}
