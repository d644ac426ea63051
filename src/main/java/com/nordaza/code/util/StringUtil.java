/*
 * Answers emptiness exactly as CheckUtil.isEmpty does, by delegating to it.
 */
package com.nordaza.code.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return CheckUtil.isEmpty(s);
	}
}
