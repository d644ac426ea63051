/*
 * Click handler that finishes the debug panel; that panel installs it on its title bar's left
 * button.
 */
package com.nordaza.code.debug;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	private final DebugPanelActivity activity;

	CloseClickListener(DebugPanelActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
