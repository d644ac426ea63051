package com.nordaza.code.net;

/** Result codes of the school/class requests (NetResult.code). */
public class NetUtil {
	public static final int RESULT_SUCESS = 0;
	public static final int RESULT_FAIL = 1;
}
