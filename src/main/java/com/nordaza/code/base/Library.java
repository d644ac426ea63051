/*
 * Application base class that, at startup, caches the context, default preferences, resources,
 * package name and display metrics in static fields. It also computes two screen scale factors
 * that the layout scaling in other classes reads. Subclasses can change the 640 by 960 design size
 * by overriding getDesignSize, which is applied before the factors are computed.
 */
package com.nordaza.code.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;

public abstract class Library extends Application {

	public boolean enabled = true;
	public static Context appContext;
	public static SharedPreferences sharedPreferences;
	public static Resources resources;
	public static DisplayMetrics displayMetrics;
	public static String packageName;
	public static int appVersion;
	public static String appName;
	public static String appKey;
	private static String filesDirPath = "", appDataPath = "";
	/**
	 * The design size that the screen scale factors divide by; setDesignSize replaces it during
	 * onCreate.
	 */
	private static float designWidth = 640f, designHeight = 960f;

	/** 屏幕宽度比例缩放率 */
	public static float screenWidthScale = 1f;

	/** 屏幕长度比例缩放率 */
	public static float screenHeightScale = 1f;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		resources = getResources();
		packageName = getPackageName();
		displayMetrics = getResources().getDisplayMetrics();
		
		float[] arr = getDesignSize();
		if (arr.length == 2) {
			setDesignSize(arr[0], arr[1]);
		}
		
		// 缩放率只在首次启动时计算，之后从配置中读取
		if (PreferencesUtil.getPreferences("screenWidthScale", -1f) == -1f) {
			// -1f is the default meaning nothing is stored yet. The shorter screen side is divided
			// by the design width whatever the orientation: a 720 by 1280 screen gives 720 / 640 =
			// 1.125. Because stored factors win, a later change of design size has no effect on
			// them.
			screenWidthScale = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels
					/ designWidth
					: displayMetrics.heightPixels
							/ designWidth;
			PreferencesUtil.putPreferences("screenWidthScale", screenWidthScale);
		} else {
			screenWidthScale = PreferencesUtil.getPreferences("screenWidthScale",
					1f);
		}
		
		// The longer side is divided by the design height: the same screen gives 1280 / 960 ≈
		// 1.333.
		if (PreferencesUtil.getPreferences("screenHeightScale", -1f) == -1f) {
			screenHeightScale = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.heightPixels
					/ designHeight
					: displayMetrics.widthPixels
							/ designHeight;
			PreferencesUtil.putPreferences("screenHeightScale", screenHeightScale);
		} else {
			screenHeightScale = PreferencesUtil.getPreferences(
					"screenHeightScale", 1f);
		}
		getFilesDirPath();
	}
	

	/**
	 * Both getters fill filesDirPath and appDataPath together on first use, so either call makes
	 * both available. appDataPath is the files directory plus /DemoApp/.
	 */
	public String getAppDataPath() {
		if (CheckUtil.isEmpty(appDataPath)) {
			filesDirPath = getFilesDir().getPath();
			appDataPath = filesDirPath + "/DemoApp/";
		}
		return appDataPath;
	}
	
	public String getFilesDirPath() {
		if (CheckUtil.isEmpty(filesDirPath)) {
			filesDirPath = getFilesDir().getPath();
			appDataPath = filesDirPath + "/DemoApp/";
		}
		return filesDirPath;
	}

	protected void setDesignSize(float width, float height) {
		Library.designWidth = width;
		Library.designHeight = height;
	}

	protected float[] getDesignSize() {
		return new float[] { 640f, 960f };
	}

	/** 当前应用是否需要功能 */
	public boolean isEnabled() {
		return enabled;
	}

}
