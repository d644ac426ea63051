/*
 * Handles the report list reply for ReportActivity. A 200 body is parsed into tempReport, and the
 * screen then shows either the no-score layout or the list, which flattenReports prepares. Other
 * status codes show a load-failed toast, and any exception is printed.
 */
package com.nordaza.code.activity;

import android.view.View;

import com.nordaza.code.model.ReportList;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

class ReportLoadCallback extends NetRequest.NetRequestCallback {
	final ReportActivity activity;

	ReportLoadCallback(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(Exception exception, int statusCode, String body, boolean flag) {
		try {
			if (statusCode == 200) {
				activity.tempReport = ModelParser.parseModel(body, ReportList.class);
				if (activity.tempReport.CheckCode()) {
					// When the code check fails, reports keeps its previous value, so an earlier
					// list may still be shown.
					activity.reports = activity.tempReport.data;
				}
				if (CheckUtil.isEmpty(activity.reports)) {
					activity.noScoreLayout.setVisibility(View.VISIBLE);
					activity.findViewById(R.id.report_listview_layout).setVisibility(View.GONE);
					return;
				}
				activity.noScoreLayout.setVisibility(View.GONE);
				activity.findViewById(R.id.report_listview_layout).setVisibility(View.VISIBLE);
				activity.flattenReports();
			} else
					ToastUtil.toast("报告加载失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
