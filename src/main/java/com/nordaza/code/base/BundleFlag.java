package com.nordaza.code.base;

/**
 * Extra and preference keys of the point-read screens: the AppConstants keys their senders write.
 */
public class BundleFlag {
	public static final String UNITNET = AppConstants.LOOKANDSAY_READING_UNIT_KEY;
	public static final String FLAGINT1 = AppConstants.LOOKANDSAY_READING_UNIT_ITEM_KEY;
	public static final String FLAGSTRING1 = AppConstants.LOOKANDSAY_READING_UNIT_PATH_KEY;
	public static final String FLAGSTRING5 = AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY;
	public static final String CHOOSEINDEX = "CHOOSEINDEX";
	public static final String BOOKID = AppConstants.SECTION_ID_KEY;
	public static final String STEPID = AppConstants.UNIT_ID_KEY;
}
