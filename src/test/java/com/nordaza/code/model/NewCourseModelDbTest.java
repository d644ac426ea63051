/*
 * Checks sentence progress rows. saveOrUpdate with an existing id overwrites that row,
 * getCouseList returns the course's rows for the user id held in Token, and the upload queue
 * follows the needUpdate flag. Clearing the flag drops a row from the queue while it stays in the
 * table.
 */
package com.nordaza.code.model;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.net.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sentence progress rows: upsert by sentence id, per-user section query, upload queue. */
@RunWith(RobolectricTestRunner.class)
public class NewCourseModelDbTest {

	@Test
	public void progressIsUpsertedQueuedForUploadAndFilteredByUser() {
		KutingshuoLibrary.getInstance().dbTools.deleteAll(NewCourseModel.class);
		// The course query reads the current user id from Token, so only u1's rows come back.
		Token.getInstance().userMsgModel.id = "u1";
		NewCourseModel read = row(10101, "u1", 1);
		NewCourseModel.saveOrUpdate(read);
		read.score = 80;
		// The second save with the same id 10101 overwrites the first, so one row with score 80
		// remains.
		NewCourseModel.saveOrUpdate(read);
		NewCourseModel.saveOrUpdate(row(10102, "u2", 0));

		List<NewCourseModel> mine = NewCourseModel.getCouseList(101);
		assertEquals(1, mine.size());
		assertEquals(80, mine.get(0).getScore());
		// The list fetched with argument 1 holds one row, while getCouseUpdateNum counts both
		// queued rows, u2's included.
		assertEquals(1, NewCourseModel.getAllCouseUpdateList(1).size());
		assertEquals(2, NewCourseModel.getCouseUpdateNum());

		read.needUpdate = 0;
		// Clearing needUpdate empties that list, and the total count stays 2 because no row is
		// deleted.
		NewCourseModel.saveOrUpdate(read);
		assertTrue(NewCourseModel.getAllCouseUpdateList(1).isEmpty());
		assertEquals(2, NewCourseModel.getAllListCount());
	}

	private static NewCourseModel row(int sentenceId, String student, int isread) {
		NewCourseModel m = new NewCourseModel();
		m.id = sentenceId;
		m.curriculumId = sentenceId;
		m.courseId = 101;
		m.unitId = 11;
		m.studentId = student;
		m.isread = isread;
		m.needUpdate = 1;
		return m;
	}
}
