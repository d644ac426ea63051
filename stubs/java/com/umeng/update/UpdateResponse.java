// Stand-in for Umeng update's UpdateResponse (obfuscated field names as the app uses them).
package com.umeng.update;

public class UpdateResponse {
	/** Download path of the new version. */
	public String g;
}
