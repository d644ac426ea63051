/*
 * Closes the given ServcieAgreementActivity by calling finish() on it when the attached view is
 * clicked.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
	final ServcieAgreementActivity activity;

	AgreementCloseListener(ServcieAgreementActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
