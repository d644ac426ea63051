/*
 * Hosts the main screen: a TabHost with three embedded activities (study, report, service),
 * switched from a custom bottom bar of three clickable layouts. Tab changes come either from bar
 * clicks in onClick or from ACTION_CHANGE_PAGE broadcasts handled by PageChangeReceiver, and both
 * paths go through switchTab, which restyles the bar and then selects the tab. On creation the
 * layout is inflated and scaled, push registration and a version check start, the page receiver is
 * registered, the views and tabs are built, and location starts when no school record is stored
 * for the logged-in user. The back key needs two presses within two seconds to end the process
 * unless doubleBackExit is false.
 */
package com.nordaza.code;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordaza.code.activity.ReportActivity;
import com.nordaza.code.activity.ServiceActivity;
import com.nordaza.code.activity.study.TextReadUnitActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.push.LocationHelper;
import com.nordaza.code.push.PushRegistrar;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ikb.R;

public class CActivityGroup extends ActivityGroup implements View.OnClickListener {
	public static final String TAG = "CActivityGroup";
	/********************* 常量 **********************/
	public static final String EXTRA_IS_OPEN_SERVICE = "isOpenService";
	/**
	 * Registered as the receiver's only action; PageChangeReceiver also reads the target page
	 * number from an int extra under this same string.
	 */
	public static final String ACTION_CHANGE_PAGE = "action_change_page";
	public static final String EXTRA_GROUP_PAGE_NUM = "GroupPageNum";
	/**
	 * Indices 0 to 2 equal the order in which initViews adds the tabs, so switchTab passes them
	 * straight to setCurrentTab; PAGE_EXIT is not a tab and only finishes the activity.
	 */
	public static final int PAGE_STUDY = 0;
	public static final int PAGE_REPORT = 1;
	public static final int PAGE_SERVICE = 2;
	public static final int PAGE_EXIT = 3;

	/********************* 控件 **********************/
	private LinearLayout studyBarLayout = null;
	private LinearLayout reportBarLayout = null;
	private LinearLayout serviceBarLayout = null;

	private ImageView studyBarImg = null;
	private ImageView reportBarImg = null;
	private ImageView serviceBarImg = null;

	private TextView studyBarText = null;
	private TextView reportBarText = null;
	private TextView serviceBarText = null;

	/**
	 * Divider lines: studyView is hidden whenever study or report is selected, and serviceView
	 * whenever report or service is selected.
	 */
	private View serviceView = null;
	private View studyView = null;

	/********************* 数据 **********************/
	private TabHost tabHost = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it calls back into switchTab.
	 */
	private BroadcastReceiver pageChangeReceiver = new PageChangeReceiver(this);

	// 点两次退出键退出
	private long exitTime = 0;
	/**
	 * When false, a single back press finishes this activity instead of running the two-press
	 * exit.
	 */
	public boolean doubleBackExit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before initViews, whose findViewById calls would otherwise find
		// nothing.
		inflateScaledLayout(R.layout.main_group_activity);
		PushRegistrar.register(CActivityGroup.this);
		// The reply goes to CheckVersionCallback, which may pass this group on to
		// UmengUpdateAgent.
		checkAppVersion();

		PreferencesUtil.putPreferences("REPORT_RESET", 0);
		registerPageReceiver();
		initViews();
		//第一次登录时进行定位
		String userId = (String)PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		int isRecord = (Integer)PreferencesUtil.getPreferences(userId+"school", 0);
		if(isRecord==0){
			LocationHelper.prepareLocation();
			LocationHelper.restartLocation();
		}
	}
	/**
	 * Inflates without a parent, rescales the whole view tree by Library.screenWidthScale, then
	 * sets it as content, so every view is already scaled when initViews looks it up.
	 */
	protected void inflateScaledLayout(int resId) {
		final View content = View.inflate(this, resId, null);
		RelayoutViewTool.relayoutViewWithScale(content, Library.screenWidthScale);
		setContentView(content);
	}

	private void checkAppVersion() {
		NetLoading.getInstance().checkVersion(this, new CheckVersionCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerPageReceiver in onCreate; without it the receiver would stay
		// registered after this activity is gone.
		unregisterReceiver(pageChangeReceiver);
	}

	// ----------------------------------View
	// 控件----------------------------------//
	/** 初始化控件 **/
	private void initViews() {

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Tabs whose content is an Intent need a LocalActivityManager; without this setup call,
		// adding those tabs fails.
		tabHost.setup(getLocalActivityManager());

		/** 学习 **/
		studyBarLayout = (LinearLayout) findViewById(R.id.group_bar_study_layout);
		studyBarLayout.setOnClickListener(this);
		studyBarImg = (ImageView) findViewById(R.id.group_bar_study_img);
		studyBarText = (TextView) findViewById(R.id.group_bar_study_text);

		/** 报告 **/
		reportBarLayout = (LinearLayout) findViewById(R.id.group_bar_report_layout);
		reportBarLayout.setOnClickListener(this);
		reportBarImg = (ImageView) findViewById(R.id.group_bar_report_img);
		reportBarText = (TextView) findViewById(R.id.group_bar_report_text);

		/** 服务 **/
		serviceBarLayout = (LinearLayout) findViewById(R.id.group_bar_service_layout);
		serviceBarLayout.setOnClickListener(this);
		serviceBarImg = (ImageView) findViewById(R.id.group_bar_service_img);
		serviceBarText = (TextView) findViewById(R.id.group_bar_service_text);

		/** 竖线 **/
		serviceView = findViewById(R.id.view_service);
		studyView = findViewById(R.id.view_study);

		/** 默认选中页签 **/
		studyView.setVisibility(View.GONE);// 默认选中第一个就隐藏第一条线
		// Mirrors what switchTab(PAGE_STUDY) does but skips resetTabStyles, so icons and text keep
		// their values from the layout.
		studyBarLayout.setBackgroundResource(R.color.default_blue);

		/** 学习Tab **/
		Intent studyIntent = new Intent(this, TextReadUnitActivity.class);
		// All three tab intents carry the same two extras: true under the simple name
		// CActivityGroup and true under EXTRA_IS_OPEN_SERVICE.
		studyIntent.putExtra(CActivityGroup.class.getSimpleName(), true);
		studyIntent.putExtra(EXTRA_IS_OPEN_SERVICE, true);
		// Tags are the activity simple names and indicators are empty; tabs are selected through
		// the custom bar layouts.
		tabHost.addTab(tabHost.newTabSpec(TextReadUnitActivity.class.getSimpleName()).setIndicator("", null).setContent(studyIntent));

		/** 报告Tab **/
		Intent reportIntent = new Intent(this, ReportActivity.class);
		reportIntent.putExtra(CActivityGroup.class.getSimpleName(), true);
		reportIntent.putExtra(EXTRA_IS_OPEN_SERVICE, true);
		tabHost.addTab(tabHost.newTabSpec(ReportActivity.class.getSimpleName()).setIndicator("", null).setContent(reportIntent));

		/** 服务Tab **/
		Intent albumIntent = new Intent(this, ServiceActivity.class);
		albumIntent.putExtra(CActivityGroup.class.getSimpleName(), true);
		albumIntent.putExtra(EXTRA_IS_OPEN_SERVICE, true);
		tabHost.addTab(tabHost.newTabSpec(ServiceActivity.class.getSimpleName()).setIndicator("", null).setContent(albumIntent));

		// Matches the study styling set above; later changes go through switchTab.
		tabHost.setCurrentTab(0);
		tabHost.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.group_bar_study_layout:
			switchTab(PAGE_STUDY);
			break;
		case R.id.group_bar_report_layout:
			switchTab(PAGE_REPORT);
			break;
		case R.id.group_bar_service_layout:
			switchTab(PAGE_SERVICE);
			break;
		}
	}

	/**
	 * Puts all three items in the unselected look and shows both dividers; each switchTab case
	 * then recolours only the chosen item's background and hides its dividers.
	 */
	private void resetTabStyles() {
		studyBarLayout.setBackgroundResource(R.color.main_default_color);
		studyBarImg.setBackgroundResource(R.mipmap.icon_study_no_select);
		studyBarText.setTextColor(getResources().getColor(R.color.white));
		reportBarLayout.setBackgroundResource(R.color.main_default_color);
		reportBarImg.setBackgroundResource(R.mipmap.icon_report_no_select);
		reportBarText.setTextColor(getResources().getColor(R.color.white));
		serviceBarLayout.setBackgroundResource(R.color.main_default_color);
		serviceBarImg.setBackgroundResource(R.mipmap.icon_service_no_select);
		serviceBarText.setTextColor(getResources().getColor(R.color.white));
		serviceView.setVisibility(View.VISIBLE);
		studyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Example: PAGE_REPORT resets all styles, turns the report background blue, hides both
	 * dividers, shows tab 1 and then sends the report broadcast below. Values other than the four
	 * constants skip styling but still reach setCurrentTab.
	 */
	protected void switchTab(int index) {
		switch (index) {
		case PAGE_STUDY:
			resetTabStyles();

			studyBarLayout.setBackgroundResource(R.color.default_blue);
			studyView.setVisibility(View.GONE);
			break;
		case PAGE_REPORT:
			resetTabStyles();

			reportBarLayout.setBackgroundResource(R.color.default_blue);
			studyView.setVisibility(View.GONE);
			serviceView.setVisibility(View.GONE);
			break;
		case PAGE_SERVICE:
			resetTabStyles();

			serviceBarLayout.setBackgroundResource(R.color.default_blue);
			serviceView.setVisibility(View.GONE);
			break;
		case PAGE_EXIT:
			// Returns before setCurrentTab, since index 3 has no tab.
			finish();
			return;
		}

		tabHost.setCurrentTab(index);
		// Index 1 is PAGE_REPORT; every switch to it, whether from a click or a broadcast, sends
		// action_change_page_report with int extra 0.
		if(index == 1){
			Intent i=new Intent();
			i.setAction("action_change_page_report");
			i.putExtra("action_change_page_report", 0);
			sendBroadcast(i);
		}
	}

	// ----------------------------------Receiver
	// 广播----------------------------------//
	private void registerPageReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only ACTION_CHANGE_PAGE reaches PageChangeReceiver.
		filter.addAction(ACTION_CHANGE_PAGE);
		registerReceiver(pageChangeReceiver, filter);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 双击退出
		boolean bRet = false;
		// Only the first down event counts, so holding the key does not produce repeats that would
		// satisfy the two-press check.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (doubleBackExit) {
				// exitTime starts at 0, so the first press always shows the hint; a second press
				// 1500 ms later exits, while one 2500 ms later shows the hint again and restarts
				// the window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtil.toast(getResources().getString(R.string.exit_info));
					exitTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			} else {
				finish();
			}

			// Consumes the back key so the default handling, which would finish the activity, does
			// not also run.
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

}
