/*
 * Holds one exercise unit both as a practice_unit1 row and as the parsed unit list reply. The
 * static helpers write through the library's shared DbTools. The fields without @Column (unitXMLs,
 * isOpen, data) live in memory only and are never stored. switchSaveVersion fills oldversion from
 * version only when oldversion is empty, so once it is set it keeps the first version seen while
 * version follows later replies.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.util.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Exercise unit row cached in practice_unit1, laid out like NetUnitModel. The same class parses
 * the exercise/unitlist response, whose units arrive in data.list.
 */
@Table(name = "practice_unit1")
public class PracticeUnitModel extends BaseEntity {
	public List<UnitXML> unitXMLs = new ArrayList<UnitXML>();
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "url")
	public String url = "";
	@Column(name = "is_free")
	public String is_free = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "version")
	public String version = "";
	@Column(name = "oldversion")
	public String oldversion = "";
	@Column(name = "isDownload")
	public int isDownload = 0;

	public boolean isOpen = false;

	public PracticeUnitList data = null;

	/** The data object of the exercise/unitlist response. */
	public static class PracticeUnitList implements Serializable {
		public List<PracticeUnitModel> list = new ArrayList<PracticeUnitModel>();
	}

	public String getId() {
		return id;
	}

	public int getIsDownload() {
		return isDownload;
	}

	public List<UnitXML> getUnitXMLs() {
		return unitXMLs;
	}

	public String getVersion() {
		return version;
	}

	public String getOldversion() {
		return oldversion;
	}

	/**
	 * Always returns true, because a failed delete is only printed.
	 */
	public static boolean clearTable() {
		try {
			KutingshuoLibrary.getInstance().dbTools.deleteAll(PracticeUnitModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean saveOrUpdate(PracticeUnitModel obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replace(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Replaces the whole table with objList. */
	public static boolean saveOrUpdateList(List<PracticeUnitModel> objList) {
		try {
			// If deleteAll throws, replaceAll is skipped and false is returned. If replaceAll
			// throws after the delete succeeded, the table is left empty and false is returned.
			KutingshuoLibrary.getInstance().dbTools.deleteAll(PracticeUnitModel.class);
			KutingshuoLibrary.getInstance().dbTools.replaceAll(objList);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** An empty oldversion takes the current version; an existing one is kept. */
	public static void switchSaveVersion(List<PracticeUnitModel> units) {
		// A null units list throws NullPointerException here. Example: with oldversion "2" and
		// version "3", oldversion stays "2".
		for (PracticeUnitModel unit : units) {
			if (CheckUtil.isEmpty(unit.oldversion)) {
				unit.oldversion = unit.version;
			}
		}
	}
}
