/*
 * Streams every archive entry into files under one directory, one entry at a time. A refused entry
 * stops the extraction with an IOException, and files already written stay in place. Both streams
 * are closed in finally blocks.
 */
package com.nordaza.code.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/** Extracts zip into destDir (created if needed); entries leaving destDir are refused. */
	public static void unzip(File zip, File destDir) throws IOException {
		destDir.mkdirs();
		// The trailing separator stops a sibling path such as /data/out2 from passing the prefix
		// test for /data/out.
		String root = destDir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("bad zip entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parent folders are created here because a file entry can come before the
					// directory entry for its folder.
					out.getParentFile().mkdirs();
					FileOutputStream os = new FileOutputStream(out);
					try {
						byte[] buf = new byte[8192];
						int n;
						// read returns -1 at the end of the current entry, so this loop copies one
						// entry and then hands back to getNextEntry.
						while ((n = in.read(buf)) > 0) {
							os.write(buf, 0, n);
						}
					} finally {
						IOUtils.closeQuietly(os);
					}
				}
			}
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
