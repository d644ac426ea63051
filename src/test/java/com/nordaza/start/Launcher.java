package com.nordaza.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs {@link LaunchRun} (SplashActivity under Robolectric, the host) and prints the screen reached.
 * Started by the README's start command.
 */
public class Launcher {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result r = JUnitCore.runClasses(LaunchRun.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
