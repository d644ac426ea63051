/*
 * Adapts a raw request reply to the UploadProgressListener form.
 */
package com.nordaza.code.net;

import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.util.ModelParser;

/** Hands a request's reply, parsed as the given model, to an UploadProgressListener. */
public class LegacyResultCallback extends NetRequest.NetRequestCallback {
	private final UploadProgressListener listener;
	private final Class<? extends BaseEntity> type;

	public LegacyResultCallback(UploadProgressListener listener, Class<? extends BaseEntity> type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
		// A non-200 status or a reply that doesn't parse gives a null result, success false and
		// the raw reply as info. Otherwise success is true and info is the model's msg.
		BaseEntity result = statusCode == 200 ? ModelParser.parseModel(msg, type) : null;
		listener.doUpProgress(result, result != null, result == null ? msg : result.msg);
	}
}
