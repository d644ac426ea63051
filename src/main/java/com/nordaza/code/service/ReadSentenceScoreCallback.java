/*
 * Passes the status code and raw reply of the sentence-score upload to the service's
 * handleUploadResponse; no parsing happens here.
 */
package com.nordaza.code.service;

import com.nordaza.code.net.NetRequest;

/** Reply to read/readlogsup. */
public class ReadSentenceScoreCallback extends NetRequest.NetRequestCallback {
	private final ServiceKTS service;

	public ReadSentenceScoreCallback(ServiceKTS service) {
		this.service = service;
	}

	@Override
	public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
		service.handleUploadResponse(statusCode, msg);
	}
}
