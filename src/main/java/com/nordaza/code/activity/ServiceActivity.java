/*
 * Service screen that shows the logged-in account, school, grade and class status, and routes taps
 * to the account, class, help and about pages. Each onResume reloads the name from preferences and
 * asks NetLoading for the student record; StudentMsgCallback parses it and calls applyStudentMsg,
 * which fills the labels and stores classId, year and classNo for onClick. Clearing runs through a
 * confirm dialog: CleanConfirmListener calls startClearing, which posts message 0 to
 * ServiceHandler; that calls clearLocalResources, which posts message 1 to close the loading
 * dialog.
 */
package com.nordaza.code.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nordaza.code.activity.school.ConfirmClassActivity;
import com.nordaza.code.activity.school.SJoinClassActivity;
import com.nordaza.code.activity.school.SUpdateClassActivity;
import com.nordaza.code.activity.service.CurrentPersonActivity;
import com.nordaza.code.activity.service.HelpActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.DebugPanelActivity;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.PracticeUnitModel;
import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.WebViewPage;
import com.nordaza.code.util.AndroidUtils;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.DSEnvironment;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionView;
	private TextView schoolLabel = null;
	/**
	 * 当前用户名称
	 */
	private TextView accountNameView = null;
	/**
	 * 当前学校名称
	 */
	private TextView schoolNameView = null;
	private TextView accountLabel;
	/**
	 *用户名称
	 */
	private String userName="";
	/**
	 *用户Id
	 */
	private String loginUserId="";
	/**
	 *学校名称
	 */
	private String loginSchoolName="";

	private  Dialog loadingDialog;
	private TextView classStatus = null;
	private TextView schoolGrade = null;
	private ImageView iv_service_class_status = null;

	/**
	 * Set by applyStudentMsg from the record's top-level fields; when all three are "0", a tap on
	 * the class row opens the join screen.
	 */
	public String classId = "", year = "", classNo = "";
	/**
	 * Last parsed record, stored by StudentMsgCallback even when its code check fails; it is
	 * passed to the class update screen.
	 */
	public StudentMsg studentMsg = null;
	private ImageView accountIcon;

	/**
	 * Grade labels indexed by grade minus one: grades 1 to 9 use the numerals, and 10 to 12 the
	 * three senior grades.
	 */
	private String[] strArrays = new String[]
             { "一", "二", "三", "四", "五", "六", "七","八","九","高一","高二","高三" };
	private GoogleApiClient client;
	/**
	 * Created during field initialisation, so it uses the looper of the thread that constructs the
	 * activity and holds a reference to this activity.
	 */
	private Handler handler = new ServiceHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.service_activity);
		findViewById(R.id.service_current_account_layout).setOnClickListener(this);
		findViewById(R.id.service_school_layout).setOnClickListener(this);
		findViewById(R.id.service_clean_resource_layout).setOnClickListener(this);
		findViewById(R.id.service_re_buy_layout).setOnClickListener(this);
		findViewById(R.id.service_help_center_layout).setOnClickListener(this);
		findViewById(R.id.service_about_layout).setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.service_about_version_code);
		versionView.setText("V" + AndroidUtils.versionName(this));
		accountNameView = (TextView) findViewById(R.id.service_current_account_name);
		schoolNameView = (TextView) findViewById(R.id.service_current_school_name);
		schoolGrade = (TextView) findViewById(R.id.service_current_school_grade);
		classStatus = (TextView) findViewById(R.id.tv_service_class_status);
		iv_service_class_status = (ImageView) findViewById(R.id.iv_service_class_status);
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}


	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {
		// Shows the stored name, which is empty when absent, and requests the full record for the
		// stored id; the reply arrives through StudentMsgCallback.
		String USER_ID_LOGIN = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		userName = PreferencesUtil.getPreferences("USER_NAME_LOGIN", "");
		accountNameView.setText(userName);

		NetLoading.getInstance().getUserMsg(this, USER_ID_LOGIN, new StudentMsgCallback(this));
		findViewById(R.id.service_about_test).setVisibility(View.GONE);
	}

	private String year() {
		SimpleDateFormat yearFormate = new SimpleDateFormat("yyyy");
		return yearFormate.format(new Date());
	}

	/**
	 * Gives a two-digit month such as "09"; Integer.valueOf in applyStudentMsg turns it into 9.
	 */
	private String month() {
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		return monthFormat.format(new Date());
	}
	
	/**
	 * Fills the labels from a record that passed its code check. The shown grade and class prefer
	 * classinfo's year and name when both are non-empty, but the fields classId, year and classNo
	 * always take the top-level values, so onClick may see different numbers from those shown.
	 */
	void applyStudentMsg(StudentMsg msg){
		String orgName = msg.data.schoolName;
		int month = Integer.valueOf(month());
		int currentYear = Integer.valueOf(year());
		// Cleared first so that a stale school name does not remain.
		schoolNameView.setText("");
		
		String classNo="", year="";
		if(CheckUtil.isEmpty(msg.data.classinfo.name) || CheckUtil.isEmpty(msg.data.classinfo.year)){
			year = msg.data.year;//年级
			classNo= msg.data.classNo;//班级
		}else{
			year = msg.data.classinfo.year;//年级
			classNo= msg.data.classinfo.name;//班级
		}
		this.classId= msg.data.classId;
		this.year=msg.data.year;
		this.classNo = msg.data.classNo;
		// When all four values are "0", only the status text and icon change; the grade label
		// keeps its earlier text.
		if (orgName.compareTo("0") == 0 && year.compareTo("0") == 0
				&& classNo.compareTo("0") == 0 && classId.compareTo("0") == 0) {
			classStatus.setVisibility(View.VISIBLE);
			classStatus.setText("未选择");
			iv_service_class_status.setVisibility(View.VISIBLE);
		}else{
			// A school name of "0" counts as no name, so the label is hidden.
			if(orgName.compareTo("0") == 0)
				orgName= "";
			
			if(CheckUtil.isEmpty(orgName))
				schoolNameView.setVisibility(View.GONE);
			else{
			schoolNameView.setVisibility(View.VISIBLE);
			schoolNameView.setText(orgName);
			}
			//月份大于8时按新学年计算年级
			if (!CheckUtil.isEmpty(year) && year.compareTo("0") != 0) {
				// Example: enrolled 2020, in October 2023 gives 2023-2020+1 = 4, shown as 四年级; in
				// May 2023 it gives 3, shown as 三年级.
				if(month > 8){
					year = gradeName(currentYear - Integer.valueOf(year) + 1) + "年级";
				}else{
					year = gradeName(currentYear - Integer.valueOf(year)) + "年级";
				}
			}else{
				year = "";
			}
			// With class number "3" and grade 四年级 the label reads 四年级(3)班; with class number "0"
			// only the grade is shown.
			if(classNo.compareTo("0") != 0)
				classNo = year + "("+classNo+")" + "班";
			else
				classNo = year;
			schoolGrade.setText(classNo);
			classStatus.setVisibility(View.VISIBLE);
			// Verification depends only on classId: "0" shows the unverified text with the icon,
			// and any other value shows the verified text without it.
			if(classId.compareTo("0") == 0){
				classStatus.setText("未认证");
				iv_service_class_status.setVisibility(View.VISIBLE);
			}else{
				classStatus.setText("已认证");
				iv_service_class_status.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Maps a year count to its label: 1 gives 一 and 10 gives 高一; zero, a negative count or one
	 * above 12 returns "0", which reads as 0年级.
	 */
	public String gradeName(int grade){
		if(grade > 0 && grade <= strArrays.length)
			return strArrays[grade -1];
		return "0";
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.service_current_account_layout:
			intent = new Intent(this,CurrentPersonActivity.class);
			// Request code 1101; see onActivityResult.
			startActivityForResult(intent, 1101);
			break;
		case R.id.service_school_layout: //加入班级
			// Branches on the stored top-level values. All three "0" opens the join screen,
			// classId "0" with both others set opens the confirm screen, and any other non-empty
			// classId opens the update screen. Before a record arrives all three are empty, so the
			// tap does nothing.
			if(classId.compareTo("0") == 0 && year.compareTo("0") == 0 && classNo.compareTo("0") == 0) {
				// 未加班级
				intent = new Intent(this, SJoinClassActivity.class);
				intent.putExtra("service", 1);
				startActivity(intent);
			}else if(classId.compareTo("0") == 0 && year.compareTo("0") != 0 && classNo.compareTo("0") != 0){
				// 未认证班级
				startActivity(new Intent(this, ConfirmClassActivity.class));
			}else if(!CheckUtil.isEmpty(classId)){
				intent = new Intent(this, SUpdateClassActivity.class);
				intent.putExtra("msg", studentMsg);
				startActivity(intent);
			}
			break;
		case R.id.service_clean_resource_layout: // 删除下载的课本
			// The OK callback starts clearing; cancel leaves the books in place.
			DialogManager.getInstance().showDialog(this, "删除课本", "是否删除所有下载的课本", null, "确定", "取消", new CleanConfirmListener(this));
			break;
		case R.id.service_help_center_layout: //帮助中心
			startActivity(new Intent(this,HelpActivity.class));
			break;
		case R.id.service_about_layout:
			// Without a network connection, a hint dialog is shown and the page is not opened.
			if(!isNetworkAvailable(this)){
				DialogManager.getInstance().showHintDialog(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了",new NoNetworkDialogListener(this));
				return;
			}
			openUrl(0, false, getString(R.string.user_service_about), WebViewPage.getInstance().getWebUrl(0), null);
			break;
		case R.id.service_about_test:
			// Opens the debug panel only in a debug environment or when AnalyticsConfig.b(this)
			// equals the literal; loadUserInfo hides this entry.
			if(DSEnvironment.isDebug() || "kutingshuo".compareTo(AnalyticsConfig.b(this)) == 0){
				startActivity(new Intent(this,DebugPanelActivity.class));
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// loadUserInfo, called next, sets the same label again from the same key, with an empty
		// default.
		accountNameView.setText(PreferencesUtil.getPreferences("USER_NAME_LOGIN","没有登陆"));
		loadUserInfo();
		
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg1) {
		// Switches on the result code, so this branch runs only when the returned result code is
		// 1101; an INTENT_RESULT_BACK extra of true then closes this screen.
		case 1101:
			boolean isRefresh = arg2.getBooleanExtra("INTENT_RESULT_BACK",false);
			if(isRefresh){
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTitle() {
		setCenterText(getResources().getString(R.string.group_service));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Closes a showing loading dialog when the screen leaves the foreground; a later message 1
		// then finds nothing showing and has no effect.
		dismissLoadingDialog(true);
	}

	/********************** 清理代码 **********************/
	final void clearLocalResources(){
		// Order matters: empty the three tables, delete the app data directory, recreate it, and
		// copy the asset models back. Only then post message 1, two seconds later, so the dialog
		// stays up that long. This runs on the main thread, as the handler is created there.
		NetBookModel.clearTable();
		NetUnitModel.clearTable();
		PracticeUnitModel.clearTable();
		KutingshuoLibrary.getInstance().getAppDataPath();
		FileUtils.deleteQuietlyFils(new File(KutingshuoLibrary.getInstance().getAppDataPath()));
		FileUtils.mkHomeDir(KutingshuoLibrary.getInstance().getAppDataPath());
		FileUtils.copyAssetsModels();
		handler.sendEmptyMessageDelayed(1, 2000L);
	}
	
	/**
	 * Shows the cancelable loading dialog first, then posts message 0, so clearLocalResources runs
	 * in a later handler turn rather than inside the dialog callback.
	 */
	final void startClearing(){
		showLoadingDialog(this, "清理中...", true, true);
		sendHandlerMessage(0);
	}

	/**
	 * ServiceHandler acts on types 0 and 1 and ignores any other type.
	 */
	public void sendHandlerMessage(int type){
		Message msg = Message.obtain(null, type);
		handler.sendMessage(msg);
	}
	
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;
	public boolean isExit=true;
	/**
	 * The first back press shows the exit hint and records the time, and a second press within
	 * 2000 ms kills the process. Auto-repeated key events are skipped. When isExit is false, back
	 * only finishes this screen, and in every case the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(isExit){
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtil.toast( this.getResources().getString(
							R.string.exit_info));
					exitTime = System.currentTimeMillis();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示加载对话框
	 * @param activity
	 * @param msg
	 * @param isCancel
	 * @param isFirst
	 */
	public void showLoadingDialog(Activity activity, String msg, boolean isCancel, boolean isFirst){
		// A kept dialog is reused only when its context equals the application context. A reused
		// dialog keeps its earlier text and key listener, so msg and isCancel take effect only
		// when a new one is built.
		if(!CheckUtil.isEmpty(loadingDialog) && loadingDialog.getContext().equals(activity.getApplicationContext())){
			loadingDialog.show();
		}else{
			loadingDialog = null;
			View loadview = View.inflate(activity, R.layout.dialog_progressbar, null);
			RelayoutViewTool.relayoutViewWithScale(loadview, Library.screenWidthScale);
			loadingDialog = DialogManager.getInstance().buildDialog(activity, loadview, false);
			TextView txt = (TextView) loadview.findViewById(R.id.dialog_loading_txt);
			txt.setText(msg);
			// Back on the dialog closes it only when isCancel was true.
			loadingDialog.setOnKeyListener(new LoadingKeyListener(this, isCancel));
		}
	}
	
	/**
	 * 取消Dialog  用于app退出后台 或者dialog以及显示不调用
	 * @return true 　dialog已经取消  false　 无dialog或者未显示
	 */
	public boolean dismissLoadingDialog( boolean isCancel){
		// Returns true only when isCancel is true and a dialog exists and is showing.
		if(isCancel && !CheckUtil.isEmpty(loadingDialog) && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			return true;
		}
		return false;
	}
}
