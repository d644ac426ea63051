/*
 * Debug settings screen that shows build, push, user, device and display details. It lets the
 * tester change the API URL, web URL and application id held in DebugConfig's static fields.
 * Button clicks push changes into DebugConfig directly, through presets or by a reset;
 * showSettings refreshes the inputs from DebugConfig; onStop saves whatever DebugConfig holds.
 * Typed text reaches DebugConfig only through the btn_def or preset buttons, so edits not applied
 * are lost when the screen stops.
 */
package com.nordaza.code.debug;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.FeatureFlags;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.AndroidUtils;
import com.nordaza.code.util.server.CrashReportHelper;
import com.nordaza.ikb.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

/**
 * 调试设置界面
 */
public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {
	private EditText apiUrlInput = null;
	private EditText webUrlInput = null;
	private EditText appIdInput = null;
	private TextView debugInfoView = null;
	private TextView appNameView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_panel_activity);

		debugInfoView = (TextView) findViewById(R.id.debug_info);
		apiUrlInput = (EditText) findViewById(R.id.txt_api_url);
		webUrlInput = (EditText) findViewById(R.id.txt_web_url);
		appIdInput = (EditText) findViewById(R.id.txt_application_id);
		appNameView = (TextView) findViewById(R.id.txt_application_name);
		// Built once here, so the info text is not refreshed when settings change later.
		debugInfoView.setText(buildDebugInfo());
		findViewById(R.id.btn_release).setOnClickListener(this);
		findViewById(R.id.btn_test).setOnClickListener(this);
		findViewById(R.id.btn_def).setOnClickListener(this);
		findViewById(R.id.crash).setOnClickListener(this);
		findViewById(R.id.umeng_token).setOnClickListener(this);
		findViewById(R.id.btn_bjb).setOnClickListener(this);
		findViewById(R.id.btn_xbz3l).setOnClickListener(this);
		findViewById(R.id.btn_xbz1l).setOnClickListener(this);
		showSettings();
	}

	/**
	 * Reads through getInstance so that the one-time construction, which restores defaults and
	 * applies saved settings, has run before the fields are shown.
	 */
	private void showSettings() {
		apiUrlInput.setText(DebugConfig.getInstance().homeUrl);
		webUrlInput.setText(DebugConfig.getInstance().serverWebUrl);
		appIdInput.setText(DebugConfig.getInstance().applicationId);
		appNameView.setText("AppName:" + DebugConfig.getInstance().applicationName);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves DebugConfig's current values, not the text in the inputs.
		DebugConfig.getInstance().saveToPreferences();
	}

	/**
	 * Applies the preset id and name together with whatever URLs are typed; an empty URL field
	 * leaves that URL unchanged. Example: btn_xbz1l passes "8192" and "xbz1l", so applicationId,
	 * curriculumId and curriculumName become 8192 and applicationName becomes xbz1l.
	 */
	private void applyPreset(String appId, String appName) {
		String apiUrl = apiUrlInput.getText().toString();
		String webUrl = webUrlInput.getText().toString();
		appIdInput.setText(appId);
		DebugConfig.getInstance().applyOverridesWithAppName(apiUrl, webUrl, appId, appName);
		appNameView.setText("AppName:" + appName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_release:
			// Restores the default URLs and id but keeps the current applicationName, then
			// redisplays.
			DebugConfig.getInstance().resetDefaults();
			showSettings();
			break;
		case R.id.btn_test:
			// Changes nothing; the inputs are reloaded from DebugConfig, which discards edits not
			// yet applied.
			DebugConfig.getInstance().doNothing();
			showSettings();
			break;
		case R.id.btn_def:
			String apiUrl = apiUrlInput.getText().toString();
			String webUrl = webUrlInput.getText().toString();
			String appId = appIdInput.getText().toString();
			// Uses the typed values. A cleared field keeps its old value rather than blanking it,
			// and the app name is not touched.
			DebugConfig.getInstance().applyOverrides(apiUrl, webUrl, appId);
			break;
		case R.id.btn_bjb:
			applyPreset("4096", "beijing");
			break;
		case R.id.btn_xbz3l:
			applyPreset("8192", "xbz3l");
			break;
		case R.id.btn_xbz1l:
			applyPreset("8192", "xbz1l");
			break;
		case R.id.crash:
			// Copies the string from CrashReportHelper.getReportBak to the clipboard, or shows a
			// toast when it is empty.
			String crash = CrashReportHelper.getReportBak();
			if (TextUtils.isEmpty(crash)) {
				Toast.makeText(this, "no crash", Toast.LENGTH_SHORT).show();
			} else {
				AndroidUtils.copy2ClipBoard(this, crash);
				Toast.makeText(DebugPanelActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.umeng_token:
			// The same copy-or-toast pattern, for the string from PushAgent.a(this).s(); an empty
			// value shows the failure toast.
			String umengToken = PushAgent.a(this).s();
			if (TextUtils.isEmpty(umengToken)) {
				Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			} else {
				AndroidUtils.copy2ClipBoard(this, umengToken);
				Toast.makeText(DebugPanelActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Gathers manifest meta-data, build flags, Token's userMsgModel fields, version, device and
	 * display metrics into one newline-separated text. Any exception is printed and yields an
	 * empty string, leaving the info view blank. Examples are a failed package lookup or a null
	 * meta-data bundle or user model.
	 */
	public String buildDebugInfo() {
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			StringBuilder sb = new StringBuilder();
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			sb.append("UmengDeviceToken=" + PushAgent.a(this).s() + '\n')
					.append('\n');
			sb.append("GitVersion="
					+ ai.metaData.getString("GIT_REVISION") + '\n');
			sb.append("UMENG_APPKEY="
					+ ai.metaData.getString("UMENG_APPKEY") + '\n');
			sb.append("UMENG_CHANNEL="
					+ ai.metaData.getString("UMENG_CHANNEL") + '\n');
			sb.append("UMENG_MESSAGE_SECRET="
					+ ai.metaData.getString("UMENG_MESSAGE_SECRET") + '\n');
			sb.append("com.amap.api.v2.apikey="
					+ ai.metaData.getString("com.amap.api.v2.apikey") + '\n');
			sb.append("IsRelease=" + !FeatureFlags.ENABLED + '\n').append('\n');
			sb.append("source=" + AnalyticsConfig.b(this) + '\n');
			// Tests the FLAG_DEBUGGABLE bit of the installed package's flags, so this follows the
			// build rather than DebugConfig.isReleaseBuild.
			sb.append("debuggable=" + ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) + '\n').append('\n');
			sb.append("userName=" + Token.getInstance().userMsgModel.name + '\n');
			sb.append("userNickName=" + Token.getInstance().userMsgModel.nickname + '\n');
			sb.append("userID=" + Token.getInstance().userMsgModel.id + '\n');
			sb.append("bookID=" + NetBookModel.getBookId() + '\n');
			sb.append("versionName="
					+ AndroidUtils.versionName(this) + '\n');
			sb.append("versionCode="
					+ AndroidUtils.versionCode(this) + '\n');
			sb.append("imei="
					+ AndroidUtils.imei(this) + '\n');
			sb.append("android.SDK=" + Build.VERSION.SDK + '\n');
			sb.append("android.VERSION=" + Build.VERSION.RELEASE + '\n');
			sb.append("android.ID=" + Build.ID + '\n');
			sb.append("android.BRAND=" + Build.BRAND + '\n');
			sb.append("android.MODEL=" + Build.MODEL + '\n');
			// Display metrics come from the library singleton, not from this activity's resources.
			DisplayMetrics dm = KutingshuoLibrary.getInstance().displayMetrics;
			sb.append('\n');
			sb.append("widthPixels=" + dm.widthPixels).append('\n');
			sb.append("heightPixels=" + dm.heightPixels).append('\n');
			sb.append("density=" + dm.density).append('\n');
			sb.append("densityDpi=" + dm.densityDpi).append('\n');
			sb.append("scaledDensity=" + dm.scaledDensity).append('\n');
			sb.append("xdpi=" + dm.xdpi).append('\n');
			sb.append("ydpi=" + dm.ydpi).append('\n');
			// These constants are fixed platform values, listed to compare with densityDpi.
			sb.append("DENSITY_LOW=" + DisplayMetrics.DENSITY_LOW).append('\n');
			sb.append("DENSITY_MEDIUM=" + DisplayMetrics.DENSITY_MEDIUM).append('\n');
			sb.append("DENSITY_TV=" + DisplayMetrics.DENSITY_TV).append('\n');
			sb.append("DENSITY_HIGH=" + DisplayMetrics.DENSITY_HIGH).append('\n');
			sb.append("DENSITY_XHIGH=" + DisplayMetrics.DENSITY_XHIGH).append('\n');
			sb.append("dm=" + dm.toString()).append('\n');
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void initViews() {
		// The title bar's left button closes the screen, and its center title reads "test mode".
		setLeftClickListener(new CloseClickListener(this));
		setCenterText("测试模式");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
}
