package com.nordaza.code.util;

import java.io.Closeable;

public class IOUtils {

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
