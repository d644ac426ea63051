// Stand-in for Umeng push's registration callback (obfuscated method name as the app implements it).
package com.umeng.message;

public interface IUmengRegisterCallback {
	void a(String deviceToken);
}
