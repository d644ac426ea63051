/*
 * Receives the reply to uploadTokenIfChanged's device-token post and ignores it.
 */
package com.nordaza.code.push;

import com.nordaza.code.net.NetRequest;

final class ManualTokenCallback extends NetRequest.NetRequestCallback {
	@Override
	public void requestSuccess(Exception e, int statusCode, String responseBody,
			boolean fromCache) {
	}
}
