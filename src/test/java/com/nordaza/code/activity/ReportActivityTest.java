/*
 * Tests the report screen against the API server. A sentence score uploaded for user 1001 shows up
 * as a unit row with a nested course row. A logged-out user gets a toast. An empty report shows
 * the no-score layout until a report broadcast reloads it. Finally, the adapter is fed hand-built
 * data to check the date, the score colours, the hidden page and the teacher comments.
 */
package com.nordaza.code.activity;

import static org.junit.Assert.assertEquals;
import static com.nordaza.code.activity.read.ReadActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.report.adapter.ReportListAdapter;
import com.nordaza.code.activity.report.listview.RListview;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	@Rule
	public TestApp app = new TestApp();

	/**
	 * Uploads one scored sentence for book 11, curriculum 5001 (listened 2 times, recorded 1 time,
	 * score 85) and blocks until the server answers 200. Tests that need report data call this
	 * before they open or reload the screen.
	 */
	private void scoreSentence() throws Exception {
		NewCourseModel c = new NewCourseModel();
		c.studentId = "1001";
		c.bookId = 11;
		c.unitId = 1101;
		c.courseId = 1;
		c.curriculumId = 5001;
		c.listen = 2;
		c.record = 1;
		c.score = 85;
		// createTime is in seconds, not milliseconds.
		c.createTime = System.currentTimeMillis() / 1000;
		final boolean[] sent = {false};
		NetLoading.getInstance().studyUploadSentenceScore(RuntimeEnvironment.getApplication(),
				new ArrayList<NewCourseModel>(Arrays.asList(c)), new NetRequest.NetRequestCallback() {
					@Override
					public void requestSuccess(Exception e, int status, String body, boolean b) {
						sent[0] = status == 200;
					}
				});
		// waitFor is the polling wait from ReadActivityTest and takes a lambda condition.
		waitFor(() -> sent[0]);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void scoredSentenceAppearsInReport() throws Exception {
		scoreSentence();
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.report_listview);
		// The adapter's count includes header and footer views. Data has arrived only when the
		// count is larger than both together, and the first data row sits at index
		// getHeaderViewsCount.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Unit 1 Hello", text(row, R.id.report_list_ex_unit_name));
		ListView courses = (RListview) row.findViewById(R.id.report_listview_unit);
		View course = courses.getAdapter().getView(0, null, courses);
		assertEquals("Let's talk", text(course, R.id.report_childlist_item_unit_name_tv));
		// The upload set only ids and counts, so the unit name, course name and page come from the
		// server's seed data for those ids.
		assertEquals("P4", text(course, R.id.report_childlist_item_unit_page_tv));
		assertEquals("85", text(course, R.id.report_childlist_item_unit_score_tv));
		// The listen and record counts from the upload are shown together in one text.
		assertEquals("听2次  说1次", text(course, R.id.report_childlist_item_unit_say_listen_count_tv));
		assertEquals(View.GONE, activity.findViewById(R.id.report_noscore_layout).getVisibility());
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() {
		PreferencesUtil.putPreferences("USER_ID_LOGIN", "");
		Robolectric.buildActivity(ReportActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty login id in the preferences means logged out. The toast is posted, so the
		// looper is idled first.
		assertEquals("您尚未登录,请登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyReportShowsEmptyStateAndGroupBroadcastReloads() throws Exception {
		ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
		final ReportActivity activity = controller.get();
		waitFor(() -> activity.findViewById(R.id.report_noscore_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.report_listview_layout).getVisibility());

		scoreSentence();
		// A score now exists, so the report broadcast makes the activity fetch again and swap the
		// two layouts' visibility.
		activity.sendBroadcast(new Intent(ReportActivity.ACTION_CHANGE_PAGE_REPORT));
		waitFor(() -> activity.findViewById(R.id.report_listview_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.report_noscore_layout).getVisibility());
	}

	@Test
	public void rowShowsDateNestedCoursesAndComments() throws Exception {
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.MARCH, 7, 10, 0);
		List<ReportList> courses = new ArrayList<ReportList>();
		for (int i = 0; i < 3; i++) {
			ReportList c = new ReportList();
			c.coursename = "Lesson " + i;
			c.coursepage = "";
			c.listen = "1";
			c.record = i == 0 ? "0" : "1";
			// Scores of 0, 55 and 95 cover three cases: 0 shows "-", 55 takes the choosebox_bg
			// colour, and 95 takes score_blue.
			c.score = new String[] {"0", "55", "95"}[i];
			courses.add(c);
		}
		ReportList comment = new ReportList();
		comment.teacherName = "Li";
		comment.content = "Good";
		ReportList dated = new ReportList();
		dated.name = "Unit 2";
		// syncTime is stored in seconds, and the row formats it as a two-digit month and day
		// joined by a dash.
		dated.syncTime = day.getTimeInMillis() / 1000;
		dated.courseList = courses;
		dated.comment = new ArrayList<ReportList>(Arrays.asList(comment));
		// A row with no name, no sync time and no comments checks the fallbacks: an empty date,
		// the default unit name and a hidden teacher comment area.
		ReportList undated = new ReportList();
		undated.courseList = new ArrayList<ReportList>();

		// The adapter is built directly, with null as its second argument, so no network load is
		// involved. Its data comes from setReports.
		ReportListAdapter adapter = new ReportListAdapter(activity, null);
		adapter.setReports(Arrays.asList(dated, undated));
		View row = adapter.getView(0, null, null);
		assertEquals("03-07", text(row, R.id.report_list_book_data));
		RListview nested = (RListview) row.findViewById(R.id.report_listview_unit);
		assertEquals(3, nested.getAdapter().getCount());
		View first = nested.getAdapter().getView(0, null, nested);
		assertEquals("-", text(first, R.id.report_childlist_item_unit_score_tv));
		assertEquals(View.GONE, first.findViewById(R.id.report_childlist_item_unit_page_tv).getVisibility());
		View low = nested.getAdapter().getView(1, null, nested);
		assertEquals(activity.getResources().getColor(R.color.choosebox_bg),
				((TextView) low.findViewById(R.id.report_childlist_item_unit_score_tv)).getCurrentTextColor());
		View high = nested.getAdapter().getView(2, null, nested);
		assertEquals(activity.getResources().getColor(R.color.score_blue),
				((TextView) high.findViewById(R.id.report_childlist_item_unit_score_tv)).getCurrentTextColor());
		RListview words = (RListview) row.findViewById(R.id.report_teacher_word_listview);
		// A comment row joins the teacher name and the content with ": ".
		assertEquals("Li: Good", text(words.getAdapter().getView(0, null, words), R.id.report_list_ex_unit_teacher_word_tv));

		View second = adapter.getView(1, null, null);
		assertEquals("", text(second, R.id.report_list_book_data));
		assertEquals("No Unit Name", text(second, R.id.report_list_ex_unit_name));
		assertEquals(View.GONE, second.findViewById(R.id.report_teacher_word_layout).getVisibility());
	}
}
