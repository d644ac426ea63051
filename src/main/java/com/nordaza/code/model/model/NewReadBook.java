/*
 * Caches graded-reading books in one table under two kinds of key. saveOrUpdateHotReadList clears
 * and rewrites the list for a type and key, stamping each book with its position. getHotReadList
 * and getGradeBookList read that list back through query, sorted by position. saveOrUpdateMsg
 * stores a copy of a book under a per-user key, and loadHistoryBookMsg copies that row's reading
 * fields back onto a book taken from a list or reply.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A graded-reading book. Parses the book list responses (data) and is cached in new_read_book1
 * under keyId: "list_type_key_n" rows hold cached lists (listType, listKey, sort), "msg_user_book"
 * rows hold a user's reading history of a book.
 */
@Table(name = "new_read_book1")
public class NewReadBook extends BaseEntity {
	@Column(name = "keyId", isId = true)
	public String keyId = "";
	/**
	 * -1 marks a per-user reading row, as set by saveOrUpdateMsg; list rows get the type passed to
	 * saveOrUpdateHotReadList.
	 */
	@Column(name = "listType")
	public int listType = -1;
	@Column(name = "listKey")
	public int listKey = 0;
	@Column(name = "sort")
	public int sort = 0;
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "unitId")
	public String unitId = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "photo")
	public String photo = "";
	@Column(name = "has_buy")
	public String has_buy = "";
	@Column(name = "is_free")
	public String is_free = "";
	@Column(name = "status")
	public String status = "";
	@Column(name = "levelCode")
	public String levelCode = "";
	@Column(name = "curriculumId")
	public String curriculumId = "";
	@Column(name = "unitnum")
	public int unitnum = 0;
	@Column(name = "readnum")
	public int readnum = 0;
	@Column(name = "readbookpercent")
	public int readbookpercent = 0;
	/**
	 * Starts at -1; loadHistoryBookMsg overwrites it with the stored value when a history row
	 * exists.
	 */
	@Column(name = "aveScore")
	public int aveScore = -1;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "isMoveToEndPage")
	public int isMoveToEndPage = 0;
	@Column(name = "studentId")
	public String studentId = "";

	public boolean downLoad = false;

	/**
	 * Book list of a list reply; not annotated as a column, unlike the fields above.
	 */
	public List<NewReadBook> data = null;

	public String getBookId() {
		return bookId;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHas_buy() {
		return has_buy;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getStatus() {
		return status;
	}

	public int getReadbookpercent() {
		return readbookpercent;
	}

	public void setReadbookpercent(int readbookpercent) {
		this.readbookpercent = readbookpercent;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getIsMoveToEndPage() {
		return isMoveToEndPage;
	}

	public void setIsMoveToEndPage(int isMoveToEndPage) {
		this.isMoveToEndPage = isMoveToEndPage;
	}

	public void setDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}

	public List<NewReadBook> getData() {
		return data;
	}

	public void setData(List<NewReadBook> data) {
		this.data = data;
	}

	private static String msgKey(NewReadBook book) {
		// The key depends on the user signed in through Token at call time, so a save and a later
		// load only meet for the same user. User 7 and book 42 give "msg_7_42", apart from any
		// "list_" key, so a book can be in a list and in history at once.
		return "msg_" + Token.getInstance().userMsgModel.id + "_" + book.bookId;
	}

	/** Stores the current user's reading state of the book. */
	public static boolean saveOrUpdateMsg(NewReadBook book) {
		try {
			book.keyId = msgKey(book);
			// -1 keeps the history row out of list queries, which match a given type, unless a
			// caller asks for type -1.
			book.listType = -1;
			KutingshuoLibrary.getInstance().dbTools.replace(book);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Puts the current user's stored reading state of the book into it; a book never read stays as it is. */
	public static void loadHistoryBookMsg(NewReadBook book) {
		try {
			List<NewReadBook> list = KutingshuoLibrary.getInstance().dbTools.findAll(
					Selector.from(NewReadBook.class).where(WhereBuilder.b("keyId", "==", msgKey(book))));
			// Only the first row is read. Fields other than the six copied below, such as name and
			// photo, stay as they are on book.
			if (list != null && !list.isEmpty()) {
				NewReadBook h = list.get(0);
				book.readbookpercent = h.readbookpercent;
				book.readnum = h.readnum;
				book.aveScore = h.aveScore;
				book.courseId = h.courseId;
				book.isMoveToEndPage = h.isMoveToEndPage;
				book.studentId = h.studentId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Replaces the cached list of the given type and key. */
	public static void saveOrUpdateHotReadList(List<NewReadBook> books, int type, int key) {
		try {
			// Deleting first means a shorter new list leaves no rows from an older, longer one
			// past its end. With null books the list is only cleared.
			KutingshuoLibrary.getInstance().dbTools.delete(NewReadBook.class,
					WhereBuilder.b("listType", "==", type).and("listKey", "==", key));
			if (books == null) {
				return;
			}
			for (int i = 0; i < books.size(); i++) {
				// Stamps the caller's own objects, so their keyId, listType, listKey and sort
				// change too. For example, type 2, key 5, index 0 gives "list_2_5_0".
				NewReadBook b = books.get(i);
				b.keyId = "list_" + type + "_" + key + "_" + i;
				b.listType = type;
				b.listKey = key;
				b.sort = i;
			}
			KutingshuoLibrary.getInstance().dbTools.replaceAll(books);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<NewReadBook> getHotReadList(int type, int key) {
		return query(WhereBuilder.b("listType", "==", type).and("listKey", "==", key));
	}

	public static List<NewReadBook> getGradeBookList(String levelCode, String curriculumId, int type, int key) {
		// levelCode and curriculumId are matched against the values stored in each cached book,
		// which narrows the same cached list to one grade.
		return query(WhereBuilder.b("listType", "==", type).and("listKey", "==", key)
				.and("levelCode", "==", levelCode).and("curriculumId", "==", curriculumId));
	}

	/** Cached rows in list order, or null when the query throws. */
	private static List<NewReadBook> query(WhereBuilder where) {
		try {
			List<NewReadBook> rows = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(NewReadBook.class).where(where));
			// A null from findAll or an exception gives null; otherwise the result is a list,
			// possibly empty.
			if (rows == null) {
				return null;
			}
			List<NewReadBook> list = new ArrayList<NewReadBook>(rows);
			// Sorts a copy by the sort index set at save time, so lists come back in saved order
			// whatever order the query returns. The comparison uses no subtraction.
			Collections.sort(list, new Comparator<NewReadBook>() {
				@Override
				public int compare(NewReadBook a, NewReadBook b) {
					return a.sort < b.sort ? -1 : (a.sort == b.sort ? 0 : 1);
				}
			});
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
