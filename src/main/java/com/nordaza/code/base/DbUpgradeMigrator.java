/*
 * Runs as the database upgrade callback, and acts only when the version differs and the
 * NewCourseModel table has no rows. In that case each legacy table that holds rows has its target
 * table created, its rows saved into it, and is then emptied.
 */
package com.nordaza.code.base;

import com.android.volley.ext.tools.DbTools;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.NewCourseModel2;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.BookDB.UserMessageModel2;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

/**
 * Data migration run when the database version changes. Copies rows from the
 * legacy model tables into the current ones and clears the legacy tables.
 */
class DbUpgradeMigrator implements DbTools.DbUpgradeListener {

	private final KutingshuoLibrary library;

	DbUpgradeMigrator(KutingshuoLibrary library) { this.library = library; }

	@Override
	public void onUpgrade(DbTools dt, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			// This check gates both copies, so once NewCourseModel has rows, leftover
			// UserMessageModel2 rows are not moved either.
			if (NewCourseModel.getAllListCount() <= 0) {
				List<NewCourseModel2> newCourseModel2s = NewCourseModel2.getAllList(dt);
				if (!CheckUtil.isEmpty(newCourseModel2s)) {
					NewCourseModel.initTable(dt);
					// The legacy rows are deleted only after saving, so if saveOrUpdateList
					// throws, deleteAll is skipped and the old rows stay for the next upgrade.
					NewCourseModel.saveOrUpdateList(dt, newCourseModel2s);
					NewCourseModel2.deleteAll(dt);
				}
				List<UserMessageModel2> userMessageModel2s = UserMessageModel2.getAllList(dt);
				if (!CheckUtil.isEmpty(userMessageModel2s)) {
					UserMessageModel.initTable(dt);
					UserMessageModel.saveOrUpdateList(dt, userMessageModel2s);
					UserMessageModel2.deleteAll(dt);
				}
			}
		}
	}
}
