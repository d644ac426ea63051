/*
 * Push registration callback: the string the library passes to its a method goes unchanged to
 * PushRegistrar.uploadTokenIfChanged.
 */
package com.nordaza.code.base;

import com.umeng.message.IUmengRegisterCallback;
import com.nordaza.code.push.PushRegistrar;

class PushRegisterCallback implements IUmengRegisterCallback {

	private final KutingshuoLibrary library;

	PushRegisterCallback(KutingshuoLibrary library) { this.library = library; }

	@Override
	public void a(String registrationId) {
		PushRegistrar.uploadTokenIfChanged(registrationId);
	}
}
