/*
 * Opens the file at a path for reading; the caller must close the returned stream.
 */
package com.nordaza.code.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageUtil {

	public static InputStream openInputStream(String path) throws FileNotFoundException {
		return new FileInputStream(path);
	}
}
