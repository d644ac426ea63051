// Stand-in for the volley-ext fork's Selector (not served by any registry): a query on one
// model's table for DbTools.findAll.
package com.android.volley.db.sqlite;

public class Selector {
	public final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public String whereSql() {
		return where == null || where.sql().length() == 0 ? null : where.sql();
	}

	public String[] whereArgs() {
		return where == null ? null : where.argArray();
	}
}
