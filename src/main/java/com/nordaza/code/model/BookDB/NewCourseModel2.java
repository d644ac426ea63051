/*
 * Maps the new_course table of the earlier database version so that an upgrade can read its
 * sentence progress rows and then empty the table. Both helpers use the DbTools passed in rather
 * than the library's shared handle, so the caller chooses the database.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseEntity;

import java.util.List;

/** Sentence progress table of the earlier database version; only read when upgrading. */
@Table(name = "new_course")
public class NewCourseModel2 extends BaseEntity {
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
	 * score starts at -1 while bestScore starts at 0, which keeps a row without a score apart from
	 * a score of 0.
	 */
	@Column(name = "score")
	public int score = -1;
	@Column(name = "bestScore")
	public int bestScore = 0;
	@Column(name = "needUpdate")
	public int needUpdate = 0;
	@Column(name = "isread")
	public int isread = 0;
	@Column(name = "createTime")
	public long createTime = 0;
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "recordmp3")
	public String recordmp3 = "";
	@Column(name = "clorDisplay")
	public String clorDisplay = "";

	/**
	 * Returns every row, or null when findAll throws, so a caller has to check for null as well as
	 * for an empty list.
	 */
	public static List<NewCourseModel2> getAllList(DbTools dt) {
		List<NewCourseModel2> list = null;
		try {
			list = dt.findAll(NewCourseModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Errors are only printed, so the result is true even when the delete failed.
	 */
	public static boolean deleteAll(DbTools dt) {
		try {
			dt.deleteAll(NewCourseModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
