/*
 * Grade row mapped to table grade1 and keyed by a string id; getAllList loads every row through
 * the library's DbTools.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;

import java.util.List;

/** Grade row (id, name) cached in grade1; NetBookModel takes grade names from it. */
@Table(name = "grade1")
public class GradeModel extends BaseEntity {
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "name")
	public String name = "";

	public static List<GradeModel> getAllList() {
		List<GradeModel> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(GradeModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when findAll throws, so callers must handle null as well as an empty list.
		return list;
	}
}
