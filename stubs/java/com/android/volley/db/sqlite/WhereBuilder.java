// Stand-in for the volley-ext fork's WhereBuilder (not served by any registry): a WHERE clause
// whose values are bound as parameters ("==" means "=").
package com.android.volley.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(null, column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return append("AND", column, op, value);
	}

	private WhereBuilder append(String join, String column, String op, Object value) {
		if (sql.length() > 0 && join != null) {
			sql.append(' ').append(join).append(' ');
		}
		String o = "==".equals(op) ? "=" : "!=".equals(op) ? "<>" : op.trim();
		sql.append('"').append(column).append('"');
		if (value == null) {
			sql.append("=".equals(o) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(' ').append(o).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	public String sql() {
		return sql.toString();
	}

	public String[] argArray() {
		return args.toArray(new String[args.size()]);
	}
}
