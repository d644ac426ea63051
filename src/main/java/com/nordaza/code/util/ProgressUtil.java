package com.nordaza.code.util;

import com.nordaza.code.net.NetRequest;

public class ProgressUtil {

	/** Closes the shared wait dialog. */
	public static void dismiss() {
		NetRequest.getInstance().closeProgressBar(true);
	}
}
