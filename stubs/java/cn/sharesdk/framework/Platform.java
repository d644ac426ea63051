// Stand-in for ShareSDK's Platform (third-party sign-in). The QQ/WeChat services are not rebuilt:
// authorize() reports on the main thread that sign-in did not happen (onCancel, action
// ACTION_AUTHORIZING), and no account is ever stored.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	public void authorize() {
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onCancel(Platform.this, ACTION_AUTHORIZING);
				}
			});
		}
	}
}
