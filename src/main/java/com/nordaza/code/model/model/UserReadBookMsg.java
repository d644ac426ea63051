/*
 * Stores and looks up one progress row per user and book. saveOrUpdate builds the id from the
 * row's own userid and bookid and replaces any row with that id. getUserMsg matches the userid and
 * bookid columns against the signed-in user's id from Token, so it finds a row only if the row was
 * saved with that id.
 */
package com.nordaza.code.model.model;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;

import java.io.Serializable;
import java.util.List;

/** A user's progress in a reading book, kept in user_read_book_msg1 under "userid_bookid". */
@Table(name = "user_read_book_msg1")
public class UserReadBookMsg implements Serializable {
	@Column(name = "keyId", isId = true)
	public String keyId = "";
	@Column(name = "userid")
	public String userid = "";
	@Column(name = "bookid")
	public String bookid = "";
	@Column(name = "progress")
	public int progress = 0;
	@Column(name = "avescore")
	public String avescore = "";
	@Column(name = "type")
	public String type = "";

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setAvescore(String avescore) {
		this.avescore = avescore;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The current user's row of the book, or null. */
	public static UserReadBookMsg getUserMsg(String bookId) {
		try {
			List<UserReadBookMsg> list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(UserReadBookMsg.class)
					.where(WhereBuilder.b("userid", "==", Token.getInstance().userMsgModel.id).and("bookid", "==", bookId)));
			// Uses the first match only; null is also returned when the query throws.
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean saveOrUpdate(UserReadBookMsg msg) {
		try {
			// User "7" and book "42" give "7_42", so a second save for the same pair replaces the
			// first row.
			msg.keyId = msg.userid + "_" + msg.bookid;
			KutingshuoLibrary.getInstance().dbTools.replace(msg);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
