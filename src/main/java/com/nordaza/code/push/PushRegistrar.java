/*
 * Registers with the Umeng push agent and posts the device token to the server through NetLoading,
 * with static state shared by all callers. cachedToken and cachedUserId hold the last posted pair,
 * and the two timestamps enforce REPORT_INTERVAL gaps. registered is set by RegisterCallback and
 * stops further registration calls. uploadToken is both throttled and de-duplicated unless forced,
 * uploadTokenIfChanged only de-duplicates, and refreshToken compares against the token persisted
 * in Token.
 */
package com.nordaza.code.push;

import android.content.Context;
import android.os.SystemClock;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.umeng.message.PushAgent;

public class PushRegistrar {

	/**
	 * Used as the minimum gap for both registration and token uploads, measured with
	 * elapsedRealtime.
	 */
	private static final long REPORT_INTERVAL = 5000; // 5s
	private static String cachedToken;
	/** User id that cachedToken was posted with; a post before login or for another user is repeated. */
	private static String cachedUserId;
	private static long lastRegisterTime;
	private static long lastTokenUploadTime;
	static boolean registered;

	public static void register(Context context) {
		PushAgent.getInstance(context).j();
		try {
			long timeNow = SystemClock.elapsedRealtime();
			// Example: a call at timeNow 12000 with lastRegisterTime 0 registers; a call at 15000
			// is only 3000 later and is skipped.
			boolean shouldReport = timeNow - lastRegisterTime > REPORT_INTERVAL;
			if (shouldReport && !registered) {
				// Updated before the call, so a call that throws still counts toward the throttle.
				// Exceptions are swallowed and the token upload below still runs.
				lastRegisterTime = timeNow;
				PushAgent.getInstance(context).a(new RegisterCallback());
			}
		} catch (Exception e) {
		}
		uploadToken(context, false);
	}

	public static void uploadToken(Context context, boolean force) {
		String token = PushAgent.getInstance(context).s();
		if (CheckUtil.isEmpty(token)) {// token是空
			return;
		}

		long timeNow = SystemClock.elapsedRealtime();
		// The same token for the same user is skipped. A new token is also dropped if the last
		// upload was at most 5000 ms ago: for example, last upload 20000 and now 23000 is skipped.
		// force bypasses both checks.
		if (!force && (alreadyPosted(token) || timeNow - lastTokenUploadTime <= REPORT_INTERVAL)) {
			return;// token没有改变，或者时间间隔小于限定值，则不作任何处理
		}

		// The state is updated before the post, and DeviceTokenCallback ignores the reply, so
		// later skip decisions do not depend on how the post ended.
		lastTokenUploadTime = timeNow;
		cachedToken = token;
		cachedUserId = String.valueOf(Token.getInstance().userMsgModel.id);
		Token.getInstance().putUmengDeToken(token);
		NetLoading.getInstance().postUmengDeviceToken(context, token,
				new DeviceTokenCallback());
	}

	/**
	 * No time check here, but lastTokenUploadTime is still set, so a following non-forced
	 * uploadToken waits the full interval.
	 */
	public static void uploadTokenIfChanged(String token) {
		if (CheckUtil.isEmpty(token)) {// token是空
			return;
		}

		long timeNow = SystemClock.elapsedRealtime();
		if (alreadyPosted(token)) {
			return;// token没有改变，则不作任何处理
		}

		lastTokenUploadTime = timeNow;
		cachedToken = token;
		cachedUserId = String.valueOf(Token.getInstance().userMsgModel.id);
		Token.getInstance().putUmengDeToken(token);
		NetLoading.getInstance().postUmengDeviceToken(
				KutingshuoLibrary.getInstance(), token, new ManualTokenCallback());
	}

	public static void refreshToken() {
		String token = PushAgent.getInstance(KutingshuoLibrary.getInstance()).s();
		if (CheckUtil.isEmpty(token)) {// token是空
			return;
		}

		// Compares against the token persisted in Token rather than the in-memory pair, and does
		// not check the user id.
		cachedToken = Token.getInstance().getUmengDeToken();

		long timeNow = SystemClock.elapsedRealtime();
		if (token.equals(cachedToken)) {// token没有改变，则不作任何处理
			return;
		}

		lastTokenUploadTime = timeNow;
		Token.getInstance().putUmengDeToken(token);
		NetLoading.getInstance().postUmengDeviceToken(
				KutingshuoLibrary.getInstance(), token, new AutoTokenCallback());
	}

	private static boolean alreadyPosted(String token) {
		// True only when both token and user match the last post. For example, cached ("t1", "42")
		// matches user 42 with token t1, but not user 43.
		return token.equals(cachedToken)
				&& String.valueOf(Token.getInstance().userMsgModel.id).equals(cachedUserId);
	}

}
