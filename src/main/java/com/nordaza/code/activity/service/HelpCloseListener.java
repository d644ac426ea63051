/*
 * Closes the help screen by finishing its activity when the attached view is clicked.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	private final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
