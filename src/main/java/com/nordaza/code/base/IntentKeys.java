/*
 * Names for intent actions and extras; several constants alias one another, so pairs such as
 * BOOK_ID and EXTRA_BOOK_ID hold the same string and either may put or read an extra.
 */
package com.nordaza.code.base;

/**
 * Intent action and extra keys; keys that name an AppConstants key take its value.
 */
public class IntentKeys {
	public static final String SERVICE_ACTION = AppConstants.SERVICE_START_TYPE_KEY;
	public static final String CAN_GO_BACK = AppConstants.SHOW_LEFT_BUTTON_KEY;

	public static final String IS_FROM_READ_BOOK = AppConstants.LOOKANDSAY_READING_UNIT_IS_POINT_KEY;
	public static final String EXTRA_FROM_NEW_READ = IS_FROM_READ_BOOK;
	public static final String BOOK_NAME = AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY;
	public static final String EXTRA_BOOK_NAME = BOOK_NAME;
	public static final String BOOK_ID = AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY;
	public static final String EXTRA_BOOK_ID = BOOK_ID;
	public static final String UNIT_XML = AppConstants.LOOKANDSAY_READING_UNIT_KEY;
	public static final String EXTRA_UNIT_XML = UNIT_XML;

	public static final String ACTION_BOOK_STORE = "bookstorefragment.msg";
	/**
	 * Same string as ACTION_BOOK_STORE, so receivers of one action also get the other.
	 */
	public static final String ACTION_ADD_TO_BOOKSHELF = ACTION_BOOK_STORE;

	/**
	 * Three names share this string, so one intent carries only one of these values; a second put
	 * overwrites the first.
	 */
	public static final String RESULT_CALLBACK_TYPE = "RESULT_CALLBACK_TYPE";
	public static final String EXTRA_READ_END_TYPE = RESULT_CALLBACK_TYPE;
	public static final String EXTRA_RESULT_TYPE = RESULT_CALLBACK_TYPE;
	public static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";

	public static final String ACTION_DOWNLOAD_ZIP_FINISH = "ACTION_DOWNLOAD_ZIP_FINISH";
	public static final String EXTRA_DOWNLOAD_ZIP_PATH = "EXTRA_DOWNLOAD_ZIP_PATH";
}
