/*
 * Receives primary and secondary actions for a report list row by index; neither handler acts on
 * the report screen.
 */
package com.nordaza.code.activity;

import com.nordaza.code.activity.report.adapter.ReportListAdapter;

class ReportItemSelectListener implements ReportListAdapter.UnitActionListener {
	final ReportActivity activity;

	ReportItemSelectListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimaryAction(int index) {
	}

	@Override
	public void onSecondaryAction(int index) {
	}
}
