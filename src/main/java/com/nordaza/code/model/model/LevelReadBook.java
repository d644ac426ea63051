/*
 * Moves the reading-level shelf between its server reply and a local table.
 * saveOrUpdateBookSelfList stamps each level with the key, its position and its book list as JSON,
 * then writes the rows. getBookSelfList reads a key's rows back, rebuilds each book list from that
 * JSON and puts the levels back in saved order. delBookSelfList removes every row of a key.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.google.gson.Gson;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.util.ModelParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One reading level (id, name) with its books (list). Parses the shelf response (data) and is
 * cached in level_read_book1, one row per level and key with the books as JSON.
 */
@Table(name = "level_read_book1")
public class LevelReadBook extends BaseEntity {
	@Column(name = "keyId", isId = true)
	public String keyId = "";
	@Column(name = "appKey")
	public int appKey = 0;
	@Column(name = "sort")
	public int sort = 0;
	@Column(name = "id")
	public String id = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "listJson")
	public String listJson = "";

	public List<NewReadBook> list = null;

	public List<LevelReadBook> data = null;

	public List<LevelReadBook> getData() {
		return data;
	}

	public List<NewReadBook> getList() {
		return list;
	}

	/** The cached levels of the key in their order; empty when none or on error. */
	public static List<LevelReadBook> getBookSelfList(int key) {
		List<LevelReadBook> levels = new ArrayList<LevelReadBook>();
		try {
			List<LevelReadBook> rows = KutingshuoLibrary.getInstance().dbTools.findAll(
					Selector.from(LevelReadBook.class).where(WhereBuilder.b("appKey", "==", key)));
			if (rows != null) {
				levels.addAll(rows);
				for (LevelReadBook l : rows) {
					// JSON that is empty or doesn't parse gives an empty list, so each returned
					// level has a non-null list.
					NewReadBook[] books = ModelParser.parseModel(l.listJson, NewReadBook[].class);
					l.list = books == null ? new ArrayList<NewReadBook>() : new ArrayList<NewReadBook>(Arrays.asList(books));
					// Example: rows returned with sort 2, 0, 1 start as [2,0,1], and setting each
					// at its sort index yields [0,1,2]. A sort outside 0..size-1 leaves the row
					// where the query put it.
					if (l.sort >= 0 && l.sort < levels.size()) {
						levels.set(l.sort, l);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return levels;
	}

	public static boolean saveOrUpdateBookSelfList(List<LevelReadBook> levels, int key) {
		try {
			Gson gson = new Gson();
			for (int i = 0; i < levels.size(); i++) {
				LevelReadBook l = levels.get(i);
				// For key 3, the second level gets "3_1", so saving again for the same key and
				// position replaces that row. The sort index is what getBookSelfList uses to
				// restore order.
				l.keyId = key + "_" + i;
				l.appKey = key;
				l.sort = i;
				l.listJson = l.list == null ? "[]" : gson.toJson(l.list);
			}
			KutingshuoLibrary.getInstance().dbTools.replaceAll(levels);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean delBookSelfList(int key) {
		try {
			KutingshuoLibrary.getInstance().dbTools.delete(LevelReadBook.class, WhereBuilder.b("appKey", "==", key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when the delete throws; the error is only printed.
		return true;
	}
}
