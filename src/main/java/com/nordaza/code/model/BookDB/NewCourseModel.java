/*
 * Maps one row per sentence id in new_course1 and wraps the library's DbTools for it. Query
 * helpers print any exception and return null or 0 instead of throwing; saveOrUpdate replaces a
 * row by id and falls back to a plain save, and saveOrUpdateList copies NewCourseModel2 rows into
 * this table in one call. Callers such as BaseSayActivity.saveCourseModel fill the public fields
 * directly and then save.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one sentence (listen/record counts, score, recording), keyed by the sentence id.
 * Rows with needUpdate 1 wait for upload: isread 0 through book/sentencelogsup, 1 through
 * read/readlogsup.
 */
@Table(name = "new_course1")
public class NewCourseModel extends BaseEntity {
	/**
	 * The key holds no studentId, so each sentence id has one row whichever user saved it.
	 */
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "curriculumId")
	public int curriculumId = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "bookId")
	public int bookId = 0;
	@Column(name = "listen")
	public int listen = 0;
	@Column(name = "record")
	public int record = 0;
	/**
	 * -1 means no score yet; the timeout path of BaseSayActivity stores 0.
	 */
	@Column(name = "score")
	public int score = -1;
	@Column(name = "bestScore")
	public int bestScore = 0;
	/**
	 * 1 marks a pending upload; getCouseUpdateNum counts such rows and getAllCouseUpdateList
	 * splits them by isread.
	 */
	@Column(name = "needUpdate")
	public int needUpdate = 0;
	@Column(name = "isread")
	public int isread = 0;
	@Column(name = "progress")
	public int progress = 0;
	/**
	 * Seconds; BaseSayActivity.saveCourseModel treats values at or below 1000 as unset.
	 */
	@Column(name = "createTime")
	public long createTime = 0;
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "recordmp3")
	public String recordmp3 = "";
	@Column(name = "clorDisplay")
	public String clorDisplay = "";

	public int getId() {
		return id;
	}

	public int getCurriculumId() {
		return curriculumId;
	}

	public int getScore() {
		return score;
	}

	public String getRecordmp3() {
		return recordmp3;
	}

	public String getClorDisplay() {
		return clorDisplay;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Fetched on each call, so the helpers use whatever DbTools the library holds at that moment.
	 */
	private static DbTools db() {
		return KutingshuoLibrary.getInstance().dbTools;
	}

	/** The current user's rows of one section (UnitXML.id), or null when the query throws. */
	public static List<NewCourseModel> getCouseList(int courseId) {
		List<NewCourseModel> list = null;
		try {
			// Filters on the signed-in user's id from Token as well as on the course id.
			list = db().findAll(Selector.from(NewCourseModel.class).where(WhereBuilder.b("courseId", "==", courseId)
					.and("studentId", "==", Token.getInstance().userMsgModel.id)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Rows waiting for upload with the given isread, or null when the query throws. */
	public static List<NewCourseModel> getAllCouseUpdateList(int isread) {
		List<NewCourseModel> list = null;
		try {
			// No studentId filter here, so pending rows of every user on the device are returned.
			list = db().findAll(Selector.from(NewCourseModel.class).where(WhereBuilder.b("needUpdate", "==", 1)
					.and("isread", "==", isread)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** Number of rows waiting for upload; 0 when the query throws. */
	public static int getCouseUpdateNum() {
		try {
			List<NewCourseModel> list = db().findAll(Selector.from(NewCourseModel.class).where(WhereBuilder.b("needUpdate", "==", 1)));
			// A null result from findAll counts as 0 rows.
			return list == null ? 0 : list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getAllListCount() {
		try {
			List<NewCourseModel> list = db().findAll(NewCourseModel.class);
			return list == null ? 0 : list.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Uses the DbTools passed in rather than the library's.
	 */
	public static void initTable(DbTools dt) {
		try {
			dt.createTableIfNotExist(NewCourseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean save(NewCourseModel obj) {
		try {
			db().save(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean saveOrUpdate(NewCourseModel obj) {
		try {
			// replace overwrites the row with the same id or inserts it; if it throws, save is
			// tried with its failure only printed, and true is returned either way.
			db().replace(obj);
		} catch (Exception e) {
			save(obj);
			e.printStackTrace();
		}
		return true;
	}

	/** Copies legacy rows into this table (database upgrade). */
	public static boolean saveOrUpdateList(DbTools dt, List<NewCourseModel2> oldList) {
		try {
			List<NewCourseModel> list = new ArrayList<NewCourseModel>();
			// Fields are copied one to one; progress is not copied and keeps its default 0.
			for (NewCourseModel2 o : oldList) {
				NewCourseModel m = new NewCourseModel();
				m.id = o.id;
				m.curriculumId = o.curriculumId;
				m.unitId = o.unitId;
				m.courseId = o.courseId;
				m.bookId = o.bookId;
				m.listen = o.listen;
				m.record = o.record;
				m.score = o.score;
				m.bestScore = o.bestScore;
				m.needUpdate = o.needUpdate;
				m.isread = o.isread;
				m.createTime = o.createTime;
				m.studentId = o.studentId;
				m.recordmp3 = o.recordmp3;
				m.clorDisplay = o.clorDisplay;
				list.add(m);
			}
			// All rows are written in one replaceAll call; any exception here, a null oldList
			// included, returns false.
			dt.replaceAll(list);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
