/*
 * Sets PushRegistrar.registered once a() is called, which stops further register attempts.
 */
package com.nordaza.code.push;

import com.umeng.message.IUmengRegisterCallback;

final class RegisterCallback implements IUmengRegisterCallback {
	@Override
	public void a(String deviceToken) {
		PushRegistrar.registered = true;
	}
}
