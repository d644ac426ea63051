package com.nordaza.code.base;

/**
 * Intent action and extra keys. Keys that name the same value as an AppConstants key carry the
 * same string, so senders and readers meet whichever name they use.
 */
public class IntentKeys {
	public static final String SERVICE_ACTION = "SERVICE_START_TYPE";
	public static final String CAN_GO_BACK = "SHOW_LEFT_BUTTON";

	public static final String IS_FROM_READ_BOOK = "lookandsay_reading_unit_ispoint";
	public static final String EXTRA_FROM_NEW_READ = IS_FROM_READ_BOOK;
	public static final String BOOK_NAME = "lookandsay_reading_unitname";
	public static final String EXTRA_BOOK_NAME = BOOK_NAME;
	public static final String BOOK_ID = "lookandsay_reading_unit_bookid";
	public static final String EXTRA_BOOK_ID = BOOK_ID;
	public static final String UNIT_XML = "lookandsay_reading_unit";
	public static final String EXTRA_UNIT_XML = UNIT_XML;

	public static final String ACTION_BOOK_STORE = "bookstorefragment.msg";
	public static final String ACTION_ADD_TO_BOOKSHELF = ACTION_BOOK_STORE;

	public static final String RESULT_CALLBACK_TYPE = "RESULT_CALLBACK_TYPE";
	public static final String EXTRA_READ_END_TYPE = RESULT_CALLBACK_TYPE;
	public static final String EXTRA_RESULT_TYPE = RESULT_CALLBACK_TYPE;
	public static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";

	public static final String ACTION_DOWNLOAD_ZIP_FINISH = "ACTION_DOWNLOAD_ZIP_FINISH";
	public static final String EXTRA_DOWNLOAD_ZIP_PATH = "EXTRA_DOWNLOAD_ZIP_PATH";
}
