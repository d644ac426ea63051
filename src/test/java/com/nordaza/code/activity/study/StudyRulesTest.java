/*
 * Checks the score badge on the first section of unit 1101 in the text-read list. setUp unpacks
 * the unit from files on disk instead of downloading it and saves a user message row. It then
 * waits for the list to show two groups with two sections in group 0. badge writes scores for
 * curriculum ids 101 and 102 and re-renders the first child, so each call in badgeBands overwrites
 * the previous pair.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.TestApp;
import static com.nordaza.code.activity.study.StudyTabTest.chooseBook;
import static com.nordaza.code.activity.study.StudyTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.ikb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The section badge: shown once every sentence is scored, average in colour bands. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {
	@Rule
	public TestApp app = new TestApp();
	ExpandableListView list;
	TextReadUnitActivity act;

	@Before
	public void setUp() throws Exception {
		KutingshuoLibrary.getInstance().initAll();
		StudyTabTest.clearDownloads();
		chooseBook("英语三年级上册");
		StudyTabTest.unpack("1101");
		UserMessageModel.save(new UserMessageModel(1, "1001", 1101, 1, 0, 0, 2, 0, "textword"));
		act = Robolectric.buildActivity(TextReadUnitActivity.class).setup().get();
		list = (ExpandableListView) act.findViewById(R.id.choose_practice_exlist);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
	}

	/**
	 * Saves both sentences through saveOrUpdate, so repeated calls replace the earlier rows for
	 * ids 101 and 102.
	 */
	TextView badge(int score101, int score102) {
		int[] scores = { score101, score102 };
		for (int k = 0; k < 2; k++) {
			NewCourseModel m = new NewCourseModel();
			m.id = m.curriculumId = 101 + k;
			m.courseId = 1;
			m.unitId = 1101;
			m.studentId = "1001";
			m.score = scores[k];
			// A negative score means a sentence never recorded: record is 0, and the badge stays
			// hidden.
			m.record = scores[k] < 0 ? 0 : 1;
			NewCourseModel.saveOrUpdate(m);
		}
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return (TextView) a.getChildView(0, 0, false, null, list).findViewById(R.id.unit_item_num);
	}

	int color(int id) {
		// Resolves a colour resource for comparison with the badge's text colour.
		return act.getResources().getColor(id);
	}

	@Test
	public void badgeBands() {
		assertEquals(View.GONE, badge(93, -1).getVisibility());
		TextView b = badge(93, 60);
		// Averages truncate: (93 + 60) / 2 = 76.5 shows as 76, and likewise 86.5 shows 86 and 56.5
		// shows 56.
		assertEquals("76", b.getText().toString());
		assertEquals(color(R.color.score_yellow), b.getCurrentTextColor());
		b = badge(93, 80);
		assertEquals("86", b.getText().toString());
		assertEquals(color(R.color.score_blue), b.getCurrentTextColor());
		b = badge(93, 20);
		assertEquals("56", b.getText().toString());
		assertEquals(color(R.color.score_very_red), b.getCurrentTextColor());
		// A 100 average shows no number and uses the icon_score image as its background instead.
		b = badge(100, 100);
		assertEquals("", b.getText().toString());
		assertEquals(R.mipmap.icon_score, shadowOf(b.getBackground()).getCreatedFromResId());
	}
}
