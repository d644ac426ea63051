package com.nordaza.code.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static final String FORMATOR_MD = "MM-dd";

	public static String getDateStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
