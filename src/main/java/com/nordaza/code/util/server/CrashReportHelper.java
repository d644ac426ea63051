/*
 * Installs a process-wide uncaught-exception handler that writes the thread name, a millisecond
 * timestamp and the stack trace to one file. It then passes the crash on to the handler that was
 * installed before it. initialize must run first: until then reportFile is null, and getReportBak
 * returns an empty string.
 */
package com.nordaza.code.util.server;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** Writes the stack trace of an uncaught exception to a file kept for the debug panel. */
public class CrashReportHelper {

	private static File reportFile;

	public static void initialize(Context ctx) {
		reportFile = new File(ctx.getFilesDir(), "crash_report.txt");
		// The earlier handler is kept so the platform's normal crash handling still runs after the
		// report is written. Each extra call to initialize wraps the previous handler once more.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				try {
					// The stream is opened without append, so each crash replaces the last report.
					// Write errors are swallowed so the earlier handler is still called.
					PrintStream ps = new PrintStream(new FileOutputStream(reportFile));
					ps.println("thread=" + t.getName() + " time=" + System.currentTimeMillis());
					e.printStackTrace(ps);
					ps.close();
				} catch (Exception ignored) {
				}
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	/** The last saved report, "" if none. */
	public static String getReportBak() {
		if (reportFile == null || !reportFile.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(reportFile);
			// The buffer is sized from the file length and filled by a single read. An empty file
			// makes read return -1, which Math.max turns into 0.
			byte[] buf = new byte[(int) reportFile.length()];
			int n = in.read(buf);
			in.close();
			return new String(buf, 0, Math.max(n, 0), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
