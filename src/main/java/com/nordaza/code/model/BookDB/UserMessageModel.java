/*
 * Stores each user's section summaries in user_message1 and offers reads, writes and an upgrade
 * copy. The upgrade path uses the full-argument constructor to turn each legacy UserMessageModel2
 * row into a row of this table, keeping the same id. Reads return null when the query throws, and
 * getAllListSize turns that null into 0.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's summary of one section (unitId, courseId) for one mode, type "textword", "pointread"
 * or "practice": answered count of sumcount, sentence length, average score.
 */
@Table(name = "user_message1")
public class UserMessageModel extends BaseEntity {
	/**
	 * Row key. Rows copied during the upgrade keep the legacy id.
	 */
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "userId")
	public String userId = "";
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "count")
	public int count = 0;
	@Column(name = "sumcount")
	public int sumcount = 0;
	@Column(name = "length")
	public int length = 0;
	@Column(name = "avescore")
	public int avescore = 0;
	@Column(name = "type")
	public String type = "";

	public UserMessageModel() {
	}

	public UserMessageModel(int id, String userId, int unitId, int courseId, int count, int sumcount, int length, int avescore, String type) {
		this.id = id;
		this.userId = userId;
		this.unitId = unitId;
		this.courseId = courseId;
		this.count = count;
		this.sumcount = sumcount;
		this.length = length;
		this.avescore = avescore;
		this.type = type;
	}

	public static List<UserMessageModel> getAllList() {
		List<UserMessageModel> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(UserMessageModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A row must match all four of user, unit, section and type. Null comes back when the query
	 * throws.
	 */
	public static List<UserMessageModel> getAllList(String userId, int unitId, int courseId, String type) {
		List<UserMessageModel> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(UserMessageModel.class)
					.where(WhereBuilder.b("userId", "==", userId).and("unitId", "==", unitId)
							.and("courseId", "==", courseId).and("type", "==", type)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Loads every row only to count them. A failed query counts as 0.
	 */
	public static int getAllListSize() {
		List<UserMessageModel> list = getAllList();
		return list == null ? 0 : list.size();
	}

	/**
	 * Takes the DbTools as an argument, so the table can be created on whichever database the
	 * caller is setting up, not only on the shared handle.
	 */
	public static void initTable(DbTools dt) {
		try {
			dt.createTableIfNotExist(UserMessageModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when save throws and true otherwise. It uses save, where the list writers use
	 * replaceAll.
	 */
	public static boolean save(UserMessageModel obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.save(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Writes the given rows over their stored copies; other rows stay. */
	public static boolean saveOrUpdateList(List<UserMessageModel> objList) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replaceAll(objList);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Copies legacy rows into this table (database upgrade). */
	public static boolean saveOrUpdateList(DbTools dt, List<UserMessageModel2> oldList) {
		try {
			// The new rows are built first and written in a single replaceAll call. A null oldList
			// throws inside the try, so the method returns false.
			List<UserMessageModel> list = new ArrayList<UserMessageModel>();
			for (UserMessageModel2 o : oldList) {
				// Every column is copied field by field, id included. Running the copy twice
				// therefore writes over the same rows instead of adding new ones.
				list.add(new UserMessageModel(o.id, o.userId, o.unitId, o.courseId, o.count, o.sumcount, o.length, o.avescore, o.type));
			}
			// Writes through dt, the handle of the database being upgraded, not the library's
			// shared handle.
			dt.replaceAll(list);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
