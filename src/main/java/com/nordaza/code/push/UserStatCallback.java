/*
 * Handles the reply to the location statistics post. It stops the shared location client and
 * stores 1 under the logged-in user id followed by "school".
 */
package com.nordaza.code.push;

import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.PreferencesUtil;

final class UserStatCallback extends NetRequest.NetRequestCallback {
	@Override
	public void requestSuccess(Exception e, int statusCode, String responseBody,
			boolean fromCache) {
		LocationHelper.locationClient.stop();
		// For user id "42" the key is "42school".
		PreferencesUtil.putPreferences(PreferencesUtil.getPreferences("USER_ID_LOGIN", "") + "school", 1);
	}
}
