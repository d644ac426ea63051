package com.nordaza.code.base;

/**
 * Extra and preference keys of the point-read screens: the AppConstants keys their senders write.
 */
public class BundleFlag {
	public static final String UNIT = AppConstants.LOOKANDSAY_READING_UNIT_KEY;
	public static final String UNIT_ITEM = AppConstants.LOOKANDSAY_READING_UNIT_ITEM_KEY;
	public static final String UNIT_PATH = AppConstants.LOOKANDSAY_READING_UNIT_PATH_KEY;
	public static final String BOOK_ID = AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY;
	public static final String CHOOSEINDEX = "CHOOSEINDEX";
	public static final String SECTION_ID = AppConstants.SECTION_ID_KEY;
	public static final String UNIT_ID = AppConstants.UNIT_ID_KEY;
}
