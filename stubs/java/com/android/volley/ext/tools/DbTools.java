// Stand-in for the volley-ext fork's DbTools (not served by any registry): a small ORM over
// android.database.sqlite. A model's table comes from @Table, its columns from @Column fields
// (int/long/short/boolean -> INTEGER, float/double -> REAL, others TEXT); the isId column is the
// primary key, and a numeric id left at 0 is assigned by SQLite on insert. Values are bound as
// parameters. Errors are thrown as unchecked SQL/runtime exceptions.
package com.android.volley.ext.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbTools {

	public interface DbUpgradeListener {
		void onUpgrade(DbTools db, int oldVersion, int newVersion);
	}

	public static class DaoConfig {
		final Context context;
		String dbName = "volley.db";
		String dbDir;
		int dbVersion = 1;
		DbUpgradeListener listener;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener listener) {
			this.listener = listener;
		}
	}

	private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private final SQLiteDatabase db;
	private final Set<String> created = new HashSet<String>();

	private DbTools(DaoConfig config) {
		if (config.dbDir != null) {
			File dir = new File(config.dbDir);
			dir.mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
		} else {
			db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		}
	}

	/** Opens the database; a version change runs the upgrade listener (not on a new file). */
	public static synchronized DbTools create(DaoConfig config) {
		DbTools tools = new DbTools(config);
		int oldVersion = tools.db.getVersion();
		if (oldVersion != config.dbVersion) {
			if (oldVersion != 0 && config.listener != null) {
				config.listener.onUpgrade(tools, oldVersion, config.dbVersion);
			}
			tools.db.setVersion(config.dbVersion);
		}
		return tools;
	}

	public synchronized void createTableIfNotExist(Class<?> type) {
		TableInfo t = table(type);
		if (created.contains(t.name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + t.name + "\" (");
		for (int i = 0; i < t.columns.size(); i++) {
			ColumnInfo c = t.columns.get(i);
			sql.append(i == 0 ? "" : ", ").append('"').append(c.name).append("\" ").append(c.sqlType);
			if (c == t.id) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(')').toString());
		created.add(t.name);
	}

	public <T> List<T> findAll(Class<T> type) {
		return findAll(Selector.from(type));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) {
		TableInfo t = table(selector.entityType);
		createTableIfNotExist(selector.entityType);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query("\"" + t.name + "\"", null, selector.whereSql(), selector.whereArgs(), null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add((T) t.read(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Inserts; fails if the id is taken. A numeric id of 0 gets the new row id. */
	public void save(Object entity) {
		insert(entity, SQLiteDatabase.CONFLICT_ABORT);
	}

	/** Inserts or replaces the row with the same id. */
	public void replace(Object entity) {
		insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void replaceAll(List<?> entities) {
		db.beginTransaction();
		try {
			for (Object e : entities) {
				replace(e);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Updates the row with the entity's id. */
	public void update(Object entity) {
		TableInfo t = table(entity.getClass());
		createTableIfNotExist(entity.getClass());
		db.update("\"" + t.name + "\"", t.values(entity, false), "\"" + t.idColumn().name + "\" = ?", new String[]{t.idArg(entity)});
	}

	public void delete(Class<?> type, WhereBuilder where) {
		createTableIfNotExist(type);
		db.delete("\"" + table(type).name + "\"", where == null ? null : where.sql(), where == null ? null : where.argArray());
	}

	public void deleteAll(Class<?> type) {
		delete(type, null);
	}

	private void insert(Object entity, int conflict) {
		TableInfo t = table(entity.getClass());
		createTableIfNotExist(entity.getClass());
		long rowId = db.insertWithOnConflict("\"" + t.name + "\"", null, t.values(entity, t.idUnset(entity)), conflict);
		if (rowId == -1) {
			throw new android.database.SQLException("insert into " + t.name + " failed");
		}
		if (t.idUnset(entity)) {
			t.id.set(entity, rowId);
		}
	}

	private static synchronized TableInfo table(Class<?> type) {
		TableInfo t = tables.get(type);
		if (t == null) {
			t = new TableInfo(type);
			tables.put(type, t);
		}
		return t;
	}

	private static final class TableInfo {
		final Class<?> type;
		final String name;
		final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		ColumnInfo id;

		TableInfo(Class<?> type) {
			this.type = type;
			Table table = type.getAnnotation(Table.class);
			name = table != null ? table.name() : type.getName().replace('.', '_').replace('$', '_');
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Column col = f.getAnnotation(Column.class);
					if (col != null && !Modifier.isStatic(f.getModifiers())) {
						ColumnInfo info = new ColumnInfo(f, col.name());
						columns.add(info);
						if (col.isId() && id == null) {
							id = info;
						}
					}
				}
			}
			if (columns.isEmpty()) {
				throw new IllegalArgumentException(type.getName() + " has no @Column field");
			}
		}

		ColumnInfo idColumn() {
			if (id == null) {
				throw new IllegalArgumentException(name + " has no id column");
			}
			return id;
		}

		boolean idUnset(Object entity) {
			return id != null && id.numeric && ((Number) id.get(entity)).longValue() == 0;
		}

		String idArg(Object entity) {
			return String.valueOf(idColumn().get(entity));
		}

		ContentValues values(Object entity, boolean skipId) {
			ContentValues values = new ContentValues();
			for (ColumnInfo c : columns) {
				if (skipId && c == id) {
					continue;
				}
				Object v = c.get(entity);
				if (v == null) {
					values.putNull(c.name);
				} else if (v instanceof Boolean) {
					values.put(c.name, ((Boolean) v) ? 1L : 0L);
				} else if (v instanceof Float || v instanceof Double) {
					values.put(c.name, ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(c.name, ((Number) v).longValue());
				} else {
					values.put(c.name, v.toString());
				}
			}
			return values;
		}

		Object read(Cursor cursor) {
			Object entity = newInstance();
			for (ColumnInfo c : columns) {
				int i = cursor.getColumnIndex(c.name);
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> ft = c.field.getType();
				if (ft == String.class) {
					c.set(entity, cursor.getString(i));
				} else if (ft == boolean.class || ft == Boolean.class) {
					c.set(entity, cursor.getLong(i) != 0);
				} else if (ft == float.class || ft == Float.class || ft == double.class || ft == Double.class) {
					c.set(entity, cursor.getDouble(i));
				} else if (c.numeric) {
					c.set(entity, cursor.getLong(i));
				}
			}
			return entity;
		}

		private Object newInstance() {
			try {
				Constructor<?> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				return ctor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
			}
		}
	}

	private static final class ColumnInfo {
		final Field field;
		final String name;
		final String sqlType;
		final boolean numeric;

		ColumnInfo(Field field, String name) {
			this.field = field;
			this.name = name;
			field.setAccessible(true);
			Class<?> t = field.getType();
			numeric = t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == short.class || t == Short.class;
			sqlType = numeric || t == boolean.class || t == Boolean.class ? "INTEGER"
					: t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "TEXT";
		}

		Object get(Object entity) {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		/** Sets a value read as Long/Double/Boolean/String, narrowed to the field's type. */
		void set(Object entity, Object value) {
			Class<?> t = field.getType();
			if (value instanceof Long) {
				long l = (Long) value;
				if (t == int.class || t == Integer.class) {
					value = (int) l;
				} else if (t == short.class || t == Short.class) {
					value = (short) l;
				}
			} else if (value instanceof Double && (t == float.class || t == Float.class)) {
				value = ((Double) value).floatValue();
			}
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
