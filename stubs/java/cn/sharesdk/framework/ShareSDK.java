// Stand-in for ShareSDK's entry class: hands out the QQ/WeChat platforms (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The platform of that name, null for an unknown name. */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		}
		return Wechat.NAME.equals(name) ? new Wechat(context) : null;
	}
}
