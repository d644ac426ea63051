/*
 * Remembers, per user, where the listening player stopped, in user_unit_music1 keyed by userid.
 * Unlike the other tables, this class implements Serializable directly and does not extend
 * BaseEntity. saveOrReplace sets the key from its userId argument before replacing, so a later
 * call overwrites the earlier position. save writes obj with whatever key it already carries.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.KutingshuoLibrary;

import java.io.Serializable;
import java.util.List;

/** Where a user left the listening player: track, mode, position and lyric line; one row per user. */
@Table(name = "user_unit_music1")
public class UserUnitMusicDB implements Serializable {
	/**
	 * userid is the key column, so there is at most one row per user.
	 */
	@Column(name = "userid", isId = true)
	public String userid = "";
	@Column(name = "unitid")
	public String unitid = "";
	@Column(name = "bookid")
	public String bookid = "";
	@Column(name = "musicmode")
	public int musicmode = 0;
	/**
	 * Both durations are stored as long values in whatever unit the caller supplies.
	 */
	@Column(name = "duration")
	public long duration = 0;
	@Column(name = "currentDuration")
	public long currentDuration = 0;
	/**
	 * The column is named positon and the accessors follow that spelling. Renaming the field or
	 * the column name changes the stored schema.
	 */
	@Column(name = "positon")
	public int positon = 0;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public int getMusicmode() {
		return musicmode;
	}

	public void setMusicmode(int musicmode) {
		this.musicmode = musicmode;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(long currentDuration) {
		this.currentDuration = currentDuration;
	}

	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	/**
	 * Creates the table only when it is absent, so repeated calls leave existing rows in place.
	 */
	public static void initTable() {
		try {
			KutingshuoLibrary.getInstance().dbTools.createTableIfNotExist(UserUnitMusicDB.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<UserUnitMusicDB> selectAll() {
		List<UserUnitMusicDB> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(UserUnitMusicDB.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Filters on the key column, so the list holds at most one row. Returns null when the query
	 * throws.
	 */
	public static List<UserUnitMusicDB> selectMode(String userId) {
		List<UserUnitMusicDB> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(UserUnitMusicDB.class).where(WhereBuilder.b("userid", "==", userId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Inserts obj under whatever userid it already holds. Returns false when save throws.
	 */
	public static boolean save(UserUnitMusicDB obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.save(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Stores obj as the one row of userId. */
	public static boolean saveOrReplace(UserUnitMusicDB obj, String userId) {
		try {
			// The key is overwritten from the argument before the write, so the row lands under
			// userId whatever obj held. The caller's obj is changed as a side effect.
			obj.userid = userId;
			KutingshuoLibrary.getInstance().dbTools.replace(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
