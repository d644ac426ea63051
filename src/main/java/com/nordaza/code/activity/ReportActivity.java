/*
 * Shows the signed-in user's assessment reports in a pull-to-refresh list. Each resume and each
 * pull reloads the list. Without a network it shows the empty layout and a hint dialog; otherwise
 * it requests the list for the user id stored in preferences and passes the reply to
 * ReportLoadCallback. flattenReports turns the grouped reports into one flat list, then either
 * updates the existing adapter or builds one through showReports, switching between the list
 * layout and the no-score layout. A receiver for ACTION_CHANGE_PAGE_REPORT is registered from
 * onCreate to onDestroy, and the back key needs two quick presses to end the app.
 */
package com.nordaza.code.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nordaza.code.activity.report.adapter.ReportListAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评报告主页
 * 
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener,
		XListView.OnRefreshListener {
	/**
	 * The broadcast action that pageReceiver listens for while this activity exists.
	 */
	public static final String ACTION_CHANGE_PAGE_REPORT = "action_change_page_report";

	private XListView listView = null;
	private ReportListAdapter adapter = null;

	/**
	 * Grouped reports; each entry's list holds the items that flattenReports copies out. It is set
	 * to null whenever a new request is sent.
	 */
	List<ReportList> reports = null;
	LinearLayout noScoreLayout = null;

	private List<ReportList> allReports = null;
	ReportList tempReport = null;

	private boolean isNeedRefresh = true;
	private String subjectType = "A";
	
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long mExitTime = 0L;
	/**
	 * When true, back presses end the whole process; when false, back only finishes this activity.
	 */
	public boolean isFinishApp = true;
	private ReportPageReceiver pageReceiver = new ReportPageReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		noScoreLayout = (LinearLayout) findViewById(R.id.report_noscore_layout);

		listView = (XListView) findViewById(R.id.report_listview);
		listView.setOnRefreshListener(this);
		listView.setRefreshTime("2000");
		// Only pull-down refresh is enabled; loading more at the bottom is turned off.
		listView.setPullLoadEnable(false);
		// Registered here and unregistered in onDestroy, so the two calls must stay in these
		// matching callbacks.
		registerReceiver(pageReceiver, new IntentFilter(ACTION_CHANGE_PAGE_REPORT));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(pageReceiver);
		super.onDestroy();
	}

	/**
	 * Precondition: reports must be non-null. Each child of each group becomes a new ReportList
	 * with id, name, syncTime, courseList and comment copied, so two groups with 3 and 1 children
	 * give 4 entries.
	 */
	final void flattenReports() {
		allReports = new ArrayList<ReportList>();
		for (int entry = 0; entry < reports.size(); entry++) {
			for (int child = 0; child < reports.get(entry).list.size(); child++) {
				tempReport = new ReportList();
				tempReport.id = reports.get(entry).list.get(child).id;
				tempReport.name = reports.get(entry).list.get(child).name;
				tempReport.syncTime = reports.get(entry).list.get(child).syncTime;
				tempReport.courseList = reports.get(entry).list.get(child).courseList;
				tempReport.comment = reports.get(entry).list.get(child).comment;
				allReports.add(tempReport);
			}
		}

		// An existing adapter is reused and attached only if the list has none yet; without an
		// adapter, showReports creates one.
		if (!CheckUtil.isEmpty(adapter)) {
			if (!CheckUtil.isEmpty(allReports)) {
				adapter.setReports(allReports);
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				noScoreLayout.setVisibility(View.GONE);
				findViewById(R.id.report_listview_layout).setVisibility(
						View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				noScoreLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.report_listview_layout).setVisibility(
						View.GONE);
			}
		} else {
			showReports(allReports);
		}
	}

	public void showReports(List<ReportList> reports) {
		// A new adapter is built on every call and replaces any earlier one.
		adapter = new ReportListAdapter(ReportActivity.this,
				new ReportItemSelectListener(ReportActivity.this));
		if (!CheckUtil.isEmpty(reports)) {
			adapter.setReports(reports);
			listView.setAdapter(adapter);
		} else {
			noScoreLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.report_listview_layout).setVisibility(View.GONE);
		}
	}

	public void loadReports() {
		if (isNetworkAvailable((Context) ReportActivity.this)) {
			requestReports();
		} else {
			noScoreLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.report_listview_layout).setVisibility(View.GONE);
			DialogManager.getInstance().showHintDialog(this, true, null,
					"无网络题型", "当前无网络,请连接网络", "知道了", new ReportDialogListener(this));
		}
	}

	private void requestReports() {
		String userId = (String) PreferencesUtil.getPreferences(
				"USER_ID_LOGIN", "");
		// "" is what logout writes and the default when no user id exists: not logged in.
		if (userId.compareTo("") == 0) {
			ToastUtil.toast("您尚未登录,请登录");
		} else {
			reports = null;
			NetLoading.getInstance().getReportList(this, userId, "1", "20",
					new ReportLoadCallback(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the front, not only the first time.
		loadReports();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initViews() {
		setCenterText(getString(R.string.group_report));
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		loadReports();
		// 停止刷新动画
		listView.stopRefresh();
	}
	
	/**
	 * 退出时有提示条
	 */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				if (isFinishApp) {
					// The first press always shows the toast, since mExitTime starts at 0. For
					// example, a press at t=10000 shows the toast; a press at 11500 is 1500 ms
					// later, which is within 2000 ms, so it exits; a press at 12500 instead shows
					// the toast again and resets the time.
					if (System.currentTimeMillis() - mExitTime > 2000) {
						ToastUtil.toast(getResources().getString(R.string.exit_info));
						mExitTime = System.currentTimeMillis();
					} else {
						// Ends the whole process, not just this activity.
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				} else {

					finish();
				}

				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
