// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform; no sign-in ever
// happens here, so it holds none.
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}
}
