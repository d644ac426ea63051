/*
 * Resolves layout and view ids by name through Library.resources and Library.packageName.
 * getIdentifier returns 0 for an unknown name.
 */
package com.nordaza.code.util;

import com.nordaza.code.base.Library;

/** Resource ids looked up by name. */
public class ResourceIdUtil {

	public static int getLayoutId(String name) {
		return Library.resources.getIdentifier(name, "layout", Library.packageName);
	}

	public static int getItemId(String name) {
		return Library.resources.getIdentifier(name, "id", Library.packageName);
	}
}
