/*
 * Singleton that mirrors DebugConfig: both static ids take its application id and both URL fields
 * take its server file URL.
 */
package com.nordaza.code.debug;

/** Curriculum of the reading and listening books, kept in step with DebugConfig. */
public class CurriculumConfig {
	private static final CurriculumConfig instance = new CurriculumConfig();
	public static String curriculumId;
	public static String appId;
	public String imageBaseUrl;
	public String photoUrlPrefix;

	public static CurriculumConfig getInstance() {
		// init runs on every call, so later DebugConfig changes appear on the next getInstance.
		init();
		return instance;
	}

	public static void init() {
		DebugConfig.getInstance();
		curriculumId = DebugConfig.applicationId;
		appId = DebugConfig.applicationId;
		instance.imageBaseUrl = DebugConfig.serverFileUrl;
		instance.photoUrlPrefix = DebugConfig.serverFileUrl;
	}
}
