package com.nordaza.code.base;

/**
 * Extra and preference keys of the point-read screens; the values are the keys their senders
 * write (AppConstants.LOOKANDSAY_*, SECTION_ID_KEY, UNIT_ID_KEY).
 */
public class BundleFlag {
	public static final String UNITNET = "lookandsay_reading_unit";
	public static final String FLAGINT1 = "lookandsay_reading_unit_item";
	public static final String FLAGSTRING1 = "lookandsay_reading_unit_path";
	public static final String FLAGSTRING5 = "lookandsay_reading_unit_bookid";
	public static final String CHOOSEINDEX = "CHOOSEINDEX";
	public static final String BOOKID = "section_id";
	public static final String STEPID = "UNIT_ID";
}
