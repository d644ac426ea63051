// Stand-in for the volley-ext fork's HttpCallback (not served by any registry): result hooks of
// HttpTools, always called on the main thread.
package com.android.volley.ext;

public interface HttpCallback {
	void onStart();

	void onFinish();

	void onResult(String result);

	/** I/O failure or HTTP error status. */
	void onError(Exception e);

	/** The request could not be made (bad URL or file). */
	void onErrorFaild(Exception e);

	void onCancelled();

	void onLoading(long total, long current);
}
