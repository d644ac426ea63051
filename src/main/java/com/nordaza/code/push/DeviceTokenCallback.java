/*
 * Receives the reply to uploadToken's device-token post and ignores it.
 */
package com.nordaza.code.push;

import com.nordaza.code.net.NetRequest;

final class DeviceTokenCallback extends NetRequest.NetRequestCallback {
	@Override
	public void requestSuccess(Exception e, int statusCode, String responseBody,
			boolean fromCache) {
	}
}
