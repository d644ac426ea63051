/*
 * Keeps reading books in read_book1 and reads it in two ways: the signed-in student's shelf
 * (iIsMyBook 0 and a matching studentId) and the cart (isShoppingCar 1). Every helper goes through
 * the library's shared DbTools and catches and prints its exception. Callers therefore see a null
 * list or a boolean result, never an error. isSelect and data live in memory only; data carries
 * the list of a parsed reply.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;

import java.util.List;

/**
 * Reading book, cached in read_book1: a shelf book has iIsMyBook 0 and the student's id, a cart
 * book has isShoppingCar 1. The same class parses the book list responses into data.
 */
@Table(name = "read_book1")
public class ReadBook extends BaseEntity {
	@Column(name = "id", isId = true)
	public String id = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "photo")
	public String photo = "";
	@Column(name = "price")
	public String price = "";
	@Column(name = "is_free")
	public String is_free = "";
	@Column(name = "has_buy")
	public String has_buy = "";
	@Column(name = "introduction")
	public String introduction = "";
	@Column(name = "buy_number")
	public String buy_number = "";
	@Column(name = "read_count")
	public String read_count = "";
	@Column(name = "unitId")
	public String unitId = "";
	@Column(name = "unitnum")
	public int unitnum = 0;
	@Column(name = "readnum")
	public int readnum = 0;
	/**
	 * Defaults to -1 rather than 0, so a stored 0 is a real average and not the default.
	 */
	@Column(name = "aveScore")
	public int aveScore = -1;
	@Column(name = "studentId")
	public String studentId = "";
	/**
	 * Defaults to -1, so a new row neither appears in getSelfBookList nor is removed by
	 * deleteBookList as a shelf row until it is set to 0.
	 */
	@Column(name = "iIsMyBook")
	public int iIsMyBook = -1;
	/**
	 * A row shows up in getCartBookList only once this is set to 1.
	 */
	@Column(name = "isShoppingCar")
	public int isShoppingCar = 0;
	@Column(name = "tradeNo")
	public String tradeNo = "";

	public boolean isSelect = false;

	public List<ReadBook> data = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPrice() {
		return price;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getHas_buy() {
		return has_buy;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getBuy_number() {
		return buy_number;
	}

	public String getRead_count() {
		return read_count;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public int getUnitnum() {
		return unitnum;
	}

	public void setUnitnum(int unitnum) {
		this.unitnum = unitnum;
	}

	public int getReadnum() {
		return readnum;
	}

	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}

	public int getAveScore() {
		return aveScore;
	}

	public void setAveScore(int aveScore) {
		this.aveScore = aveScore;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public int getIsShoppingCar() {
		return isShoppingCar;
	}

	public void setIsShoppingCar(int isShoppingCar) {
		this.isShoppingCar = isShoppingCar;
	}

	/** The current student's shelf, or null when the query throws. */
	public static List<ReadBook> getSelfBookList() {
		List<ReadBook> list = null;
		try {
			// The student id is read from Token at call time, so the shelf follows whichever user
			// is signed in. If userMsgModel is null, the NullPointerException is caught inside the
			// try and null is returned.
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(ReadBook.class)
					.where(WhereBuilder.b("iIsMyBook", "==", 0).and("studentId", "==", Token.getInstance().userMsgModel.id)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Only isShoppingCar is tested, with no studentId condition, so every cart row in the table is
	 * returned.
	 */
	public static List<ReadBook> getCartBookList() {
		List<ReadBook> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(ReadBook.class).where(WhereBuilder.b("isShoppingCar", "==", 1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** type 2 deletes the cart rows, any other type the shelf rows. */
	public static boolean deleteBookList(int type) {
		try {
			// The shelf branch matches iIsMyBook 0 alone, with no studentId, so it removes shelf
			// rows of every student. Errors are printed and true is returned either way.
			KutingshuoLibrary.getInstance().dbTools.delete(ReadBook.class,
					type == 2 ? WhereBuilder.b("isShoppingCar", "==", 1) : WhereBuilder.b("iIsMyBook", "==", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * id is the key column, so a book that is both on the shelf and in the cart is one row.
	 * Writing obj replaces the stored flags with obj's own.
	 */
	public static boolean saveOrUpdate(ReadBook obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replace(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Writes the given books over their stored copies; other rows stay. */
	public static boolean saveOrUpdateList(List<ReadBook> objList) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replaceAll(objList);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
