/*
 * Maps the user_message table of the earlier database version. An upgrade reads its rows, copies
 * them into user_message1 through UserMessageModel.saveOrUpdateList(dt, oldList), and can then
 * clear the table. Both helpers use the DbTools passed in.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.base.BaseEntity;

import java.util.List;

/** Section summary table of the earlier database version; only read when upgrading. */
@Table(name = "user_message")
public class UserMessageModel2 extends BaseEntity {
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

	/**
	 * Returns null when findAll throws. Handing that null to the copy method makes the copy return
	 * false.
	 */
	public static List<UserMessageModel2> getAllList(DbTools dt) {
		List<UserMessageModel2> list = null;
		try {
			list = dt.findAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reports true even when the delete threw, so a caller cannot tell that the table was not
	 * cleared.
	 */
	public static boolean deleteAll(DbTools dt) {
		try {
			dt.deleteAll(UserMessageModel2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
