// Stand-in for the volley-ext fork's RequestInfo (not served by any registry): one request to
// DebugConfig.homeUrl + route with its parameters or JSON body.
package com.android.volley.ext;

import android.content.Context;

import com.nordaza.code.debug.DebugConfig;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestInfo {
	public Context context;
	public boolean isShowBar;
	public String showBarMsg;
	public int requestMethod;
	public com.nordaza.code.net.NetRequest.NetRequestCallback netRequestCallback;
	public String url;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public JSONObject json;

	public RequestInfo(Context context, boolean isShowBar, int requestMethod, int type, String route,
			String showBarMsg, Map<String, String> pubParams,
			com.nordaza.code.net.NetRequest.NetRequestCallback callback) {
		this.context = context;
		this.isShowBar = isShowBar;
		this.requestMethod = requestMethod;
		this.showBarMsg = showBarMsg;
		this.netRequestCallback = callback;
		this.url = route != null && route.matches("(?i)https?://.*") ? route : DebugConfig.homeUrl + route;
		if (pubParams != null) {
			params.putAll(pubParams);
		}
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void putJson(JSONObject json) {
		this.json = json;
	}

	public static abstract class NetRequestCallback extends com.nordaza.code.net.NetRequest.NetRequestCallback {
	}
}
