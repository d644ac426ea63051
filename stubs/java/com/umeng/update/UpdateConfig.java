// Stand-in for Umeng update's UpdateConfig (obfuscated names as the app calls them).
package com.umeng.update;

public class UpdateConfig {
	/** Debug logging on or off (nothing is logged here). */
	public static void a(boolean debug) {
	}
}
