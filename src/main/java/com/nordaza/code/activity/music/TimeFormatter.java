/*
 * Formats milliseconds as minutes:seconds, for example 65432 ms is 65 s and gives 1:05.
 */
package com.nordaza.code.activity.music;

/**
 * 毫秒转为 "m:ss"
 */
public class TimeFormatter {

	public static String format(long ms) {
		long seconds = ms / 1000;
		long s = seconds % 60;
		return (seconds / 60) + ":" + (s < 10 ? "0" + s : "" + s);
	}
}
