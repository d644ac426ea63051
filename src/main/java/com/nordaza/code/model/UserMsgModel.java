/*
 * Models the signed-in user both as the parsed login/register reply and as a copy kept in
 * preferences. The boolean constructor reads the five USER_* keys back and parses third_bind from
 * the JSON that putUserMsg wrote with Gson. putUserMsg writes all five keys and saves nulls as
 * empty strings. clearUserMsg overwrites the stored values with those of a blank model rather than
 * removing the keys.
 */
package com.nordaza.code.model;

import com.google.gson.Gson;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user. Parses the login/register replies (data) and lives in the preferences
 * under the USER_*_LOGIN keys.
 */
public class UserMsgModel extends BaseEntity {
	public String id = "";
	public String name = "";
	public String nickname = "";
	public String mobile = "";
	public List<ThirdBind> third_bind = new ArrayList<ThirdBind>();

	/**
	 * Holds the user of a parsed reply. putUserMsg does not store it.
	 */
	public UserMsgModel data = null;

	/** A third-party account bound to the user. */
	public static class ThirdBind implements Serializable {
		public String id = "";
		public String name = "";
		public int source = 0;
	}

	public UserMsgModel() {
	}

	/** Loads the stored user (argument only selects this constructor). */
	public UserMsgModel(boolean fromPreferences) {
		id = PreferencesUtil.getPreferences(AppConstants.USER_ID_LOGIN_KEY, "");
		name = PreferencesUtil.getPreferences(AppConstants.USER_NAME_LOGIN_KEY, "");
		nickname = PreferencesUtil.getPreferences(AppConstants.USER_NICKNAME_KEY, "");
		mobile = PreferencesUtil.getPreferences(AppConstants.USER_PHONE_LOGIN_KEY, "");
		// Parsed from the JSON array that putUserMsg stored. When parseModel returns null,
		// third_bind stays an empty list.
		ThirdBind[] binds = ModelParser.parseModel(PreferencesUtil.getPreferences(AppConstants.USER_THIRD_BIND_KEY, ""), ThirdBind[].class);
		if (binds != null) {
			third_bind.addAll(Arrays.asList(binds));
		}
	}

	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void putUserMsg() {
		PreferencesUtil.putPreferences(AppConstants.USER_ID_LOGIN_KEY, id == null ? "" : id);
		PreferencesUtil.putPreferences(AppConstants.USER_NAME_LOGIN_KEY, name == null ? "" : name);
		PreferencesUtil.putPreferences(AppConstants.USER_NICKNAME_KEY, nickname == null ? "" : nickname);
		PreferencesUtil.putPreferences(AppConstants.USER_PHONE_LOGIN_KEY, mobile == null ? "" : mobile);
		// Stored as a Gson JSON array, so the constructor can read it back as ThirdBind[].
		PreferencesUtil.putPreferences(AppConstants.USER_THIRD_BIND_KEY, third_bind == null ? "" : new Gson().toJson(third_bind));
	}

	/** Forgets the stored user. */
	public static void clearUserMsg() {
		// A fresh model has empty strings and an empty bind list, so every key is overwritten, not
		// removed.
		new UserMsgModel().putUserMsg();
	}
}
