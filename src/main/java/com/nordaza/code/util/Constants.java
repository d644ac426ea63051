package com.nordaza.code.util;

/** Preference keys of the school/class flow. */
public class Constants {
	public static final String CLASS_LEVEL_LOGIN = "CLASS_LEVEL_LOGIN";
	public static final String CLASS_LIST_LOGIN = "CLASS_LIST_LOGIN";
	public static final String CLASS_IDS_LOGIN = "CLASS_IDS_LOGIN";
	public static final String USER_scCode = "USER_scCode";
	public static final String USER_scName = "USER_scName";
	public static final String SCHOOL_NAME_LOGIN = "SCHOOL_NAME_LOGIN";
}
