/*
 * Creates each table listed in TABLES through the library's DbTools when it does not exist yet.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.model.UserReadBookMsg;

/** Creates the tables of book1.db at start-up. */
public class BookDBUtil {

	/**
	 * A model class gets its table only if it is listed here; tables are created in this order.
	 */
	private static final Class<?>[] TABLES = {NetBookModel.class, NetUnitModel.class, GradeModel.class,
			NewCourseModel.class, UserMessageModel.class, PracticeUnitModel.class, ReadBook.class,
			UserUnitMusicDB.class, PracticeSentenceXML.class, PracticeQuestionXML.class,
			NewReadBook.class, LevelReadBook.class, UserReadBookMsg.class};

	public static void createDB() {
		DbTools dt = KutingshuoLibrary.getInstance().dbTools;
		for (Class<?> c : TABLES) {
			// Each table has its own try, so one failure is printed and the remaining tables are
			// still created.
			try {
				dt.createTableIfNotExist(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
