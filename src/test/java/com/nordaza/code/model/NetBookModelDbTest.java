/*
 * Exercises the book and unit cache tables. Saving a book and then calling saveOrUpdate with the
 * same id leaves one row carrying the new name. Units are queried by bookId, update changes
 * lastPage in place, and clearTable empties each table.
 */
package com.nordaza.code.model;

import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The book/unit cache tables (net_book1, net_unit1) through the app's DbTools. */
@RunWith(RobolectricTestRunner.class)
public class NetBookModelDbTest {

	@Test
	public void rowsAreSavedReplacedQueriedByBookUpdatedAndCleared() {
		// Both tables are cleared first so that the single-row counts below depend only on this
		// test's rows.
		NetBookModel.clearTable();
		NetUnitModel.clearTable();
		NetBookModel book = new NetBookModel();
		book.id = "7";
		book.name = "Book 7";
		NetBookModel.save(book);
		book.name = "Book 7b";
		// The id "7" is unchanged, so this replaces the saved row instead of adding one, leaving a
		// size of 1.
		NetBookModel.saveOrUpdate(book);
		List<NetBookModel> books = NetBookModel.getAllList();
		assertEquals(1, books.size());
		assertEquals("Book 7b", books.get(0).name);

		NetUnitModel u1 = unit("u1", "7");
		NetUnitModel.save(u1);
		// This unit belongs to book "8" and must be left out of the query for book "7".
		NetUnitModel.save(unit("u2", "8"));
		u1.lastPage = 5;
		NetUnitModel.update(u1);
		List<NetUnitModel> units = NetUnitModel.getAllList("7");
		assertEquals(1, units.size());
		assertEquals("u1", units.get(0).id);
		assertEquals(5, units.get(0).lastPage);

		NetUnitModel.clearTable();
		NetBookModel.clearTable();
		// Querying book "8" after clearing shows that the unit u2 was removed too.
		assertTrue(NetUnitModel.getAllList("8").isEmpty());
		assertTrue(NetBookModel.getAllList().isEmpty());
	}

	private static NetUnitModel unit(String id, String bookId) {
		NetUnitModel unit = new NetUnitModel();
		unit.id = id;
		unit.bookId = bookId;
		return unit;
	}
}
