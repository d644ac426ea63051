package com.nordaza.code.util;

import com.nordaza.code.debug.DebugConfig;

public class DSEnvironment {

	public static boolean isDebug() {
		return !DebugConfig.isReleaseBuild();
	}
}
