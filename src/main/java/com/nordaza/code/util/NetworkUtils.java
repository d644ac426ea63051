package com.nordaza.code.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private static NetworkInfo active(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnectNetwork(Context ctx) {
		NetworkInfo info = active(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context ctx) {
		NetworkInfo info = active(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWap(Context ctx) {
		NetworkInfo info = active(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
