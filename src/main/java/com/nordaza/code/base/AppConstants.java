/*
 * Shared constants: a page size, key strings for stored values and passed extras, action names,
 * numeric codes, server addresses and local storage folder names. Other classes read them
 * directly; ShareLinkParser, for example, builds its link prefix from SHARE_SCHEME.
 */
package com.nordaza.code.base;

// 常量类
public class AppConstants {

	/**
	 * Number of items in one page of a paged list.
	 */
	public static final int PAGE_SIZE = 16;

	/**
	 * Action names; the code that sends an action and the code that listens for it must use the
	 * identical string.
	 */
	public static final String REPORT_RESET_ACTION = "REPORT_RESET";
	/**
	 * For these keys the string value, not the constant name, is what readers and writers must
	 * agree on. Some values differ from their names: USER_CHOOSE_BOOK_GRADE_KEY holds
	 * USER_CHOOSE_BOOK_NAME_GRADE. Renaming a constant is harmless, but changing its string
	 * changes the key.
	 */
	public static final String USER_CHOOSE_BOOK_KEY = "USER_CHOOSE_BOOK";
	public static final String CHOOSE_BOOK_TYPE_KEY = "CHOOSE_BOOK_TYPE";
	public static final String USER_CHOOSE_BOOK_NAME_KEY = "USER_CHOOSE_BOOK_NAME";
	public static final String USER_CHOOSE_BOOK_GRADE_KEY = "USER_CHOOSE_BOOK_NAME_GRADE";
	public static final String USER_CHOOSE_BOOK_IMG_KEY = "USER_CHOOSE_BOOK_NAME_IMG";
	public static final String USER_CHOOSE_BOOK_IMG_HEAD_KEY = "USER_CHOOSE_BOOK_NAME_IMG_HEAD";
	public static final String USER_CHOOSE_BOOK_IMG_CENTER_KEY = "USER_CHOOSE_BOOK_NAME_IMG_CENTER";
	public static final String USER_CHOOSE_BOOK_BUY_KEY = "USER_CHOOSE_BOOK_NAME_BUY";
	public static final String CHOOSE_BOOK_PRICE_KEY = "CHOOSE_BOOK_PRICE";
	public static final String UNIT_NAME_KEY = "UNIT_NAME";
	public static final String CHOOSE_BOOK_USER_ID_KEY = "CHOOSE_BOOK_USERID";
	public static final String PMEMORY_CAN_USED_KEY= "PMEMORY_CAN_USED";
	/**
	 * File name of the local book database.
	 */
	public static final String BOOK_DB_NAME= "book1.db";
	public static final String MEAMAP_MESSAGE_PROVINCE_KEY = "MEAMAP_MESSAGE_PROVINCE";
	public static final String MEAMAP_MESSAGE_CITY_KEY = "MEAMAP_MESSAGE_CITY";
	public static final String MEAMAP_MESSAGE_DISTRICT_KEY = "MEAMAP_MESSAGE_DISTRICT";
	public static final String SCHOOL_KEY = "school";
	public static final String PRACTICE_REPORT_SCORE_KEY="PRACTICE_REPORT_SCORE";
	public static final String TEXT_WORD_KEY="textword";
	public static final String POINT_READ_KEY="pointread";
	public static final String PRACTICE_KEY="practice";
	
	

	/**
	 * Two distinct codes; code that compares against them should use these constants rather than
	 * the literals, so both ends stay in step.
	 */
	public static final int READ_LISTEN_CODE_150 = 150;
	public static final int READ_LISTEN_CODE_151 = 151;
	//购物车列表键
	public static final String SHOPPING_CART_LIST_KEY = "SHOPPING_CART_LIST";
	//支付成功标记
	public static final String SHOPPING_CART_PAY_SUCCESS_KEY = "SHOPPING_CART_PAY_SUCCESS";
	public static final String READ_LISTEN_151_INTENT_KEY = "ACTIVITY_INTENT_READLISTEN151";
	public static final String READ_LISTEN_BOOK_INTENT_KEY = "ACTIVITY_INTENT_READLISTEN_BOOK";
	public static final String CHANGE_FRAGMENT_ACTION = "ACTIVITY_CHANGE_FRAGMENT";
	
	

	/**
	 * The names of these codes only repeat their values. CODE_100_EXTRA and CODE_100 both equal
	 * 100, so they cannot both be case labels in one switch, and a comparison cannot tell them
	 * apart.
	 */
	public static final int CODE_0 = 0;
	
	public static final int CODE_998 = 998;
	
	public static final int CODE_999 = 999;
	
	public static final int CODE_1000 = 1000;
	
	public static final int CODE_1001 = 1001;
	
	public static final int CODE_1002 = 1002;
	
	public static final int CODE_1003 = 1003;
	
	public static final int CODE_1004 = 1004;
	
	public static final int CODE_100_EXTRA = 100;
	
	public static final int CODE_101 = 101;

	public static final int CODE_2000 = 2000;

	public static final int CODE_10000 = 10000;

	public static final int CODE_100 = 100;

	public static final int CODE_10 = 10;
	
	// ========= URL Config =========
	public static final String APP_NAME = "demoapp";
	/**
	 * Scheme prefix of share links. ShareLinkParser treats a link that contains this prefix
	 * followed by web as a web-style link, and reads its key=value pairs from after the //web
	 * marker.
	 */
	public static final String SHARE_SCHEME = "sharedemoapp://";
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WEBSITE_URL = "http://www.demoapp.example/";
	public static final String APP_CODE = "2048";

	/**
	 * API_BASE_URL and API_BASE_URL_ALT hold the same address, and both end with a slash.
	 * FILE_BASE_URL has no trailing slash, so a path appended to it must bring its own leading
	 * slash.
	 */
	public static final String API_BASE_URL = "http://api.demoedu.example/";
	public static final String API_BASE_URL_ALT = "http://api.demoedu.example/";
	public static final String FILE_BASE_URL = "http://file.demoedu.example";
	
	// ========= KEY =========
	
	public static final String IS_FIRST_LOAD_KEY = "IS_FIRST_LOAD";//  是否是第一次加载
	
	public static final String USER_ID_LOGIN_KEY = "USER_ID_LOGIN";  //用户登录成功后的id
	
	public static final String USER_TOKEN_LOGIN_KEY = "USER_TOKEN_LOGIN";  //用户登录成功后的token
	
	public static final String USER_NAME_LOGIN_KEY = "USER_NAME_LOGIN";   //用户登录成功后返回的用户名
	public static final String USER_PASS_LOGIN_KEY = "USER_PASS_LOGIN";   //用户登录成功后用户的密码
	public static final String USER_PHONE_LOGIN_KEY = "USER_PHONE_LOGIN";   //用户登录成功后用户的手机号
	public static final String USER_APPLICATION_ID_LOGIN_KEY = "USER_APPLICATION_ID_LOGIN";   //用户登录成功后的登录id
	public static final String USER_NICKNAME_KEY = "USER_NICKNAME";      //用户昵称
	
	
	public static final String CHOOSE_BOOK_KEY = "CHOOSE_BOOK";
	
	// 用户第三方绑定信息
	public static final String USER_THIRD_BIND_KEY = "USER_third_bind";
	
	
	public static final String POINT_READ_USER_ID_KEY = "POINT_READ_USER_ID";
	public static final String TEXT_READ_COUNT_KEY="TEXT_READ_COUNT";

	public static final int CODE_5 = 5;

	/**
	 * From here on the strings are public static but not final. Any code can reassign them at
	 * runtime, and because they are not compile-time constants they cannot serve as switch case
	 * labels.
	 */
	public static String SHOW_LEFT_BUTTON_KEY = "SHOW_LEFT_BUTTON";
	public static String SHOW_LEFT_BUTTON_NAME_KEY = "SHOW_LEFT_BUTTON_NAME";

	public static String LOOKANDSAY_READING_UNIT_KEY = "lookandsay_reading_unit";

	public static String PRACTICE_MO_READING_UNIT_KEY = "PRACTICE_MO_READING_UNIT";

	public static String LOOKANDSAY_READING_UNIT_NAME_KEY = "lookandsay_reading_unitname";

	public static String LOOKANDSAY_READING_UNIT_IS_POINT_KEY = "lookandsay_reading_unit_ispoint";
	
	public static String LOOKANDSAY_READING_UNIT_ITEM_SUB_KEY = "lookandsay_reading_unit_item_sub";
	
	public static String LOOKANDSAY_READING_UNIT_ITEM_KEY = "lookandsay_reading_unit_item";

	
	public static String LOOKANDSAY_READING_UNIT_PATH_KEY = "lookandsay_reading_unit_path";
	
	public static String LOOKANDSAY_READING_UNIT_ITEM_IMG_KEY = "lookandsay_reading_unit_item_img";
	
	public static String LOOKANDSAY_READING_UNIT_ITEM_CLICK_KEY = "lookandsay_reading_unit_item_click";
	
	public static String LOOKANDSAY_READING_UNIT_VIDEO_KEY = "lookandsay_reading_unitvideo";
	
	public static String LOOKANDSAY_READING_UNIT_BOOK_ID_KEY = "lookandsay_reading_unit_bookid";

	public static String PRACTICE_LOAD_FROM_KEY = "practice_load_from";
	
	public static String SECTION_ID_KEY = "section_id";

	public static String UNIT_ID_KEY = "UNIT_ID";

	public static String DATA_KEY = "data";
	
	/**
	 * Names of four storage subdirectories. The array reference is final but its elements are not,
	 * so a write to one slot changes it for every reader.
	 */
	public static final String[] STORAGE_DIRS = {"sound", "materials","models", "temp"};
	

	public static String SERVICE_START_TYPE_KEY = "SERVICE_START_TYPE";
	public static String SERVICE_UPLOAD_SENCE_SCORE_KEY = "SERVICE_UPLOAD_SENCE_SCORE";

	public static String PRACTICE_LOAD_FROM_ITEM_KEY = "practice_load_from_item";

	public static String PRACTICE_LOAD_FROM_SUB_ITEM_KEY = "practice_load_from_sub_item";
	public static String PRACTICE_REDO_STATUS_KEY = "practice_PRACTICE_REDO_STATUS";

	public static String PRACTICE_LOAD_FROM_ANSWER_STATUS_KEY = "practice_load_from_answer_status";
	public static String PRACTICE_COUNT_KEY = "PRACTICE_COUNT";
	public static String PRACTICE_ID_KEY ="PRACTICE_ID";
	public static String PRACTICE_SENTENCE_ID_KEY= "PRACTICE_SENTENCE_ID";
	public static String PRACTICE_MESSAGE_KEY= "PRACTICE_MESSAGE";
	public static String PRACTICE_MODEL_KEY = "PRACTICE_MODEL";

}
