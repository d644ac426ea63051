/*
 * Holds the server URLs and the application id and name in static fields, behind a lazily created
 * singleton. Its first construction restores defaults and then layers the saved debug-panel
 * settings on top. Each apply method overwrites only the arguments that are non-empty, then calls
 * init to copy applicationId into the curriculum fields. saveToPreferences writes the values back
 * under the same keys applyOverridesFromPreferences reads.
 */
package com.nordaza.code.debug;

import com.nordaza.code.net.GradleValue;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

public class DebugConfig {
	private static DebugConfig instance = null;
	public static String homeUrl = "http://api.learning.example/";
	public static String serverWebUrl = "http://api.learning.example/";
	public static String serverFileUrl = "http://file.learning.example";
	public static String applicationName = "xbz3l";
	public static String applicationId = "2048";
	/** Curriculum of the unit folders "curriculum_<id>_book_..": the application id. */
	public static String curriculumId = applicationId;
	public static String curriculumName = applicationId;

	/**
	 * Synchronized so that two threads racing on the first call cannot both run the constructor's
	 * reset.
	 */
	public static synchronized DebugConfig getInstance() {
		if (instance == null) {
			instance = new DebugConfig();
		}
		return instance;
	}

	/**
	 * Construction resets the static values, so anything assigned before the first getInstance
	 * call is overwritten, then applies the settings the debug panel saved.
	 */
	private DebugConfig(){
		homeUrl = "http://api.learning.example/";
		serverWebUrl = "http://api.learning.example/";
		serverFileUrl = "http://file.learning.example";
		applicationId = "2048";
		//默认设置编译出来的AppVersionName
		applicationName = GradleValue.getInstance().getAppVersionName();;
		applyOverridesFromPreferences();
	}

	/**
	 * Must run after any change to applicationId, since the curriculum fields only copy it; each
	 * setter here calls it last.
	 */
	public static void init() {
		curriculumId = applicationId;
		curriculumName = applicationId;
	}

	/** Applies the settings the debug panel saved. */
	public static void applyOverridesFromPreferences() {
		// Missing keys read as empty, so on a fresh install nothing is overridden and the defaults
		// stand. The file URL is handled separately because applyOverridesWithAppName takes no
		// file URL.
		applyOverridesWithAppName(PreferencesUtil.getPreferences("HOME_URL", ""),
				PreferencesUtil.getPreferences("SERVER_WEB_URL", ""),
				PreferencesUtil.getPreferences("applicationId", ""),
				PreferencesUtil.getPreferences("application_name", ""));
		String fileUrl = PreferencesUtil.getPreferences("SERVER_FILE_URL", "");
		if (!CheckUtil.isEmpty(fileUrl)) {
			serverFileUrl = fileUrl;
		}
	}

	/**
	 * applicationName is left as it is, so a name chosen by a preset survives a reset.
	 */
	public static void resetDefaults() {
		homeUrl = "http://api.learning.example/";
		serverWebUrl = "http://api.learning.example/";
		serverFileUrl = "http://file.learning.example";
		applicationId = "2048";
		init();
	}

	public static void doNothing() {
		// 保持当前设置不变
	}

	/**
	 * Example: applyOverrides("", "", "4096") keeps both URLs and sets applicationId to 4096, and
	 * init then sets curriculumId and curriculumName to 4096 too.
	 */
	public static void applyOverrides(String apiUrl, String webUrl, String appId) {
		if (!CheckUtil.isEmpty(apiUrl)) {
			homeUrl = apiUrl;
		}
		if (!CheckUtil.isEmpty(webUrl)) {
			serverWebUrl = webUrl;
		}
		if (!CheckUtil.isEmpty(appId)) {
			applicationId = appId;
		}
		init();
	}

	public static void applyOverridesWithAppName(String apiUrl, String webUrl, String appId, String appName) {
		if (!CheckUtil.isEmpty(apiUrl)) {
			homeUrl = apiUrl;
		}
		if (!CheckUtil.isEmpty(webUrl)) {
			serverWebUrl = webUrl;
		}
		if (!CheckUtil.isEmpty(appId)) {
			applicationId = appId;
		}
		if (!CheckUtil.isEmpty(appName)) {
			applicationName = appName;
		}
		init();
	}

	/**
	 * Writes all five values on each call; serverFileUrl is set only by the constructor (from the
	 * saved value) and resetDefaults.
	 */
	public static void saveToPreferences() {
		PreferencesUtil.putPreferences("HOME_URL", homeUrl);
		PreferencesUtil.putPreferences("SERVER_WEB_URL", serverWebUrl);
		PreferencesUtil.putPreferences("SERVER_FILE_URL",  serverFileUrl);
		PreferencesUtil.putPreferences("applicationId",  applicationId);
		PreferencesUtil.putPreferences("application_name",  applicationName);
	}

	public static boolean isReleaseBuild() {
		return false;
	}
}
