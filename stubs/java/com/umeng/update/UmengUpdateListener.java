// Stand-in for Umeng update's listener interface (obfuscated method name as the app implements it).
package com.umeng.update;

public interface UmengUpdateListener {
	void a(int status, UpdateResponse response);
}
