/*
 * Holds login or register fields, where data is a nested Register. setPreference copies the id,
 * name and mobile into shared preferences, so later code can read the logged-in user without
 * keeping this object.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.util.PreferencesUtil;

public class Register extends BaseEntity{
	public int id = 0;
	public String name = "";
	public String password = "";//密码
	public String applicationId = "";
	public String type = "";
	public int status = -1;
	public int is_test = -1;
	public long limitTime = -1;	
	public long created = -1;
	public long updated = -1;
	public String mobile = "";
	public Register data = null;
	/**
	 * 将登录获取到的信息保存到本地
	 */
	public void setPreference(){
		// The id is stored as a string. FileLoadInfo reads it back as the member id when it asks
		// for download URLs, and falls back to "" when the key is missing.
		PreferencesUtil.putPreferences("USER_ID_LOGIN", id+"");
		PreferencesUtil.putPreferences("USER_NAME_LOGIN", name);
		PreferencesUtil.putPreferences("USER_PASS_LOGIN", ""); // the password is not kept on the device
		PreferencesUtil.putPreferences("USER_PHONE_LOGIN", mobile);
	}
}
