/*
 * A single global flag, set to true by parsing a fixed string.
 */
package com.nordaza.code.base;

public final class FeatureFlags {
	public static final boolean ENABLED = Boolean.parseBoolean("true");
}
