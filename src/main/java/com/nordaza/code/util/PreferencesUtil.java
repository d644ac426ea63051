package com.nordaza.code.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nordaza.code.base.Library;

/** Typed access to the app's default shared preferences. */
public class PreferencesUtil {

	private static SharedPreferences prefs() {
		if (Library.sharedPreferences == null) {
			Library.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Library.appContext);
		}
		return Library.sharedPreferences;
	}

	/** Returns the stored value of the default's type, or the default. */
	@SuppressWarnings("unchecked")
	public static <T> T getPreferences(String key, T def) {
		SharedPreferences sp = prefs();
		try {
			if (def instanceof Integer) {
				return (T) Integer.valueOf(sp.getInt(key, (Integer) def));
			} else if (def instanceof Float) {
				return (T) Float.valueOf(sp.getFloat(key, (Float) def));
			} else if (def instanceof Boolean) {
				return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) def));
			} else if (def instanceof Long) {
				return (T) Long.valueOf(sp.getLong(key, (Long) def));
			}
			return (T) sp.getString(key, def == null ? null : def.toString());
		} catch (ClassCastException e) {
			return def;
		}
	}

	public static void putPreferences(String key, Object value) {
		SharedPreferences.Editor e = prefs().edit();
		if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			e.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			e.putLong(key, (Long) value);
		} else {
			e.putString(key, value == null ? null : value.toString());
		}
		e.apply();
	}

	public static void setPreferences(String key, String value) {
		putPreferences(key, value);
	}
}
