// Stand-in for Umeng push's UMessage (obfuscated field names as the app reads them).
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	/** ticker */
	public String m;
	/** title */
	public String n;
	/** text */
	public String o;
	/** custom extras */
	public Map<String, String> B;
}
