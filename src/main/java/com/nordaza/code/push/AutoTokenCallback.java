/*
 * Receives the reply to refreshToken's device-token post and ignores it.
 */
package com.nordaza.code.push;

import com.nordaza.code.net.NetRequest;

final class AutoTokenCallback extends NetRequest.NetRequestCallback {
	@Override
	public void requestSuccess(Exception e, int statusCode, String responseBody,
			boolean fromCache) {
	}
}
