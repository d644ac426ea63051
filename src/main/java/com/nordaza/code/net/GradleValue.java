/*
 * Process-wide holder for app build values such as version name, app id, key, channel and message
 * key. getInstance creates it lazily, and setGradleValue can replace it. loadFromManifest
 * overwrites the version name and app id from the manifest meta-data. The other values stay at
 * their field defaults unless set.
 */
package com.nordaza.code.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.util.CheckUtil;

public class GradleValue  extends BaseEntity{

	public static GradleValue gradleValue = null;
	
    private GradleValue() {
		super();
	}

	/**
	 * Synchronized, so concurrent first calls create one instance. A new instance is built
	 * whenever CheckUtil reports the current one empty.
	 */
	public synchronized static GradleValue getInstance(){
        if(CheckUtil.isEmpty(gradleValue)){
        	gradleValue = new GradleValue();
        }
        return gradleValue;
    }
	
	/**
	 * Both values come from application meta-data. Any exception, such as absent meta-data, is
	 * printed and swallowed, which leaves the values set before it untouched. A key missing from
	 * meta-data yields null.
	 */
	public void loadFromManifest(Context ctx){
		try {
			setAppVersionName(ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APPVERSION_NAME"));
			setAppid(ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BOOK_APPLICATION_NUM"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String appVersionName = "xbz3l";
	
	
	
	
	/**
	 * Replaces the shared instance, so later getInstance calls return the object passed here.
	 */
	public static void setGradleValue(GradleValue gradleValue) {
		GradleValue.gradleValue = gradleValue;
	}

	public static GradleValue getGradleValue() {
		return gradleValue;
	}

	public String appid = "2048";

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String appKey = "";
	public String appChannel = "";
	public String umengMsgKey = "";
	public String appKeyName = "";

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public String getUmengMsgKey() {
		return umengMsgKey;
	}

	public void setUmengMsgKey(String umengMsgKey) {
		this.umengMsgKey = umengMsgKey;
	}

	public String getAppKeyName() {
		return appKeyName;
	}

	public void setAppKeyName(String appKeyName) {
		this.appKeyName = appKeyName;
	}
	
}
