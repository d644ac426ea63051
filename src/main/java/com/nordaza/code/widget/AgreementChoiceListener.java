/*
 * Closes the agreement dialog through the manager before reporting the choice. Only the agree
 * button's id calls onAgree; any other clicked view counts as a disagree.
 */
package com.nordaza.code.widget;

import android.view.View;

import com.nordaza.ikb.R;

/**
 * Agree / disagree buttons of the agreement dialog; either closes it.
 */
class AgreementChoiceListener implements View.OnClickListener {

	final DialogManager manager;
	final DialogManager.AgreementListener listener;

	AgreementChoiceListener(DialogManager manager, DialogManager.AgreementListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		manager.dismissAgreementDialog(true);
		if (v.getId() == R.id.dialog_agreement_agree_bt) {
			listener.onAgree();
		} else {
			listener.onDisagree();
		}
	}
}
