package com.nordaza.code.net;

/** Result of a school/class request: the parsed model (or null), whether the call succeeded, the message. */
public interface UploadProgressListener {
	void doUpProgress(Object result, boolean sucess, String info);
}
