package com.nordaza.code.util;

import android.content.Context;

public class NetWorkUtil {

	public static boolean checkNetworkConnection(Context ctx) {
		return NetworkUtils.isConnectNetwork(ctx);
	}
}
