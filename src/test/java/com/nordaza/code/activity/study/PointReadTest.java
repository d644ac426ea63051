/*
 * Exercises the point-reading flow under Robolectric against the app's test server: the study
 * home, the unit list with its buy and download paths, the page reader with scoring and sync, and
 * the unit summary. setUp initialises the shared library, wipes earlier downloads and scores,
 * makes every media source report 300 ms of audio, and picks a book, so each test starts from the
 * same state. openPages is the shared route into PointReadActivity: it downloads unit 1102 and
 * returns the intent the list started. The page test reuses that intent to rebuild the reader and
 * check the saved page.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.TestApp;
import static com.nordaza.code.activity.study.StudyTabTest.chooseBook;
import static com.nordaza.code.activity.study.StudyTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.StudyActivity;
import com.nordaza.code.activity.read.ReadActivity;
import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.BundleFlag;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Point-reading: old study home, point-read units, page reader, unit summary. */
@RunWith(RobolectricTestRunner.class)
public class PointReadTest {
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		KutingshuoLibrary.getInstance().initAll();
		StudyTabTest.clearDownloads();
		// Each data source reports 300 ms of audio with no preparation delay, so players complete
		// without real files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		chooseBook("英语三年级上册");
	}

	@After
	public void tearDown() {
		// Playback is static, so a sentence still playing is stopped before the next test.
		SpeechPlayer.stopPlayback();
	}

	@Test
	public void oldStudyHomeShowsTheBookAndOpensReaders() throws Exception {
		StudyActivity home = Robolectric.buildActivity(StudyActivity.class).setup().get();
		assertEquals("英语三年级上册", ((TextView) home.findViewById(R.id.study_center_book_name)).getText().toString());
		// Practice row is hidden for this book.
		assertEquals(View.GONE, home.findViewById(R.id.study_center_practice_ly).getVisibility());
		home.findViewById(R.id.study_center_book_ly).performClick();
		assertEquals(PointReadUnitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Setting CHOOSE_BOOK_TYPE to "1" switches the same book row from the point-read unit list
		// to the text-read one.
		PreferencesUtil.putPreferences("CHOOSE_BOOK_TYPE", "1");
		home.findViewById(R.id.study_center_book_ly).performClick();
		assertEquals(TextReadUnitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.study_center_readbook_lis_ly).performClick();
		assertEquals(ReadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paidUnitOfAnUnboughtBookOpensTheBuySheet() throws Exception {
		chooseBook("英语三年级下册");
		StudyActivity home = Robolectric.buildActivity(StudyActivity.class).setup().get();
		home.findViewById(R.id.study_center_book_ly).performClick();
		// Starts the unit list from the intent the home screen fired, as the system would.
		PointReadUnitActivity act = Robolectric.buildActivity(PointReadUnitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.choose_pointread_exlist);
		// Waits for both the three groups and the purchase flag "0", so the tap below happens
		// after the purchase check has answered.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3
				&& "0".equals(StudyBaseActivity.currentBook.has_buy));
		// Group 1 is a paid unit, so the tap shows the buy sheet rather than a download dialog.
		list.getExpandableListAdapter().getGroupView(1, false, null, list).findViewById(R.id.unit_readpoint_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_ali_btn).performClick();
		// Pay URL carries the book id and the member id, 12 and 1001 here.
		assertEquals(app.server.url() + "pay/alipay?bookId=12&memberId=1001", shadowOf(act).getNextStartedActivity().getStringExtra(WebActivity.WEB_URL_EXTRA));
	}

	/** Downloads unit 1102 in the point-read list and taps its first section. */
	Intent openPages() throws Exception {
		PointReadUnitActivity act = Robolectric.buildActivity(PointReadUnitActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.choose_pointread_exlist);
		// This book lists two groups.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Unit in group 1 is not yet on disk, so the tap asks to download it and the OK button
		// confirms.
		a.getGroupView(1, false, null, list).findViewById(R.id.unit_readpoint_item).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		// Two sections appear once the download has finished.
		waitFor(() -> a.getChildrenCount(1) == 2);
		a.getChildView(1, 0, false, null, list).findViewById(R.id.unit_readpoint_subitem).performClick();
		// Tapping a section stores its id, 3, as section_id before starting the reader.
		assertEquals(3, (int) PreferencesUtil.getPreferences("section_id", 0));
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(PointReadActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void pagesScoreARecordingAndRestoreThePage() throws Exception {
		Intent i = openPages();
		ActivityController<PointReadActivity> c = Robolectric.buildActivity(PointReadActivity.class, i).setup();
		PointReadActivity act = c.get();
		// First section holds two sentences.
		assertEquals(2, act.sentences.size());
		act.findViewById(R.id.read_point_page_say).performClick();
		// stand-in scorer: I, see, red all score 10
		waitFor(() -> act.sentences.get(0).newCourseModel.record == 1 && act.getCurrentType() == -1);
		assertEquals(100, act.sentences.get(0).newCourseModel.score);
		act.findViewById(R.id.read_point_page_list).performClick();
		// List button starts the summary for a result and hands over the sentences through the
		// static sentenceData.
		org.robolectric.shadows.ShadowActivity.IntentForResult summary = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(PointReadSentenceActivity.class.getName(), summary.intent.getComponent().getClassName());
		assertEquals(2, PointReadSentenceActivity.sentenceData.sentences.size());
		// Moving to page 1 before destroying lets the next launch check the stored position.
		act.setCurrentPage(1);
		c.pause().stop().destroy();
		// Section 3's score is in the database once the reader is destroyed.
		assertEquals(100, NewCourseModel.getCouseList(3).get(0).score);
		// leaving starts the sync service, which sends the said sentence to book/sentencelogsup
		StudyTabTest.runStartedService(1000);
		// needUpdate drops to 0 once the upload is accepted.
		waitFor(() -> NewCourseModel.getCouseList(3).get(0).needUpdate == 0);
		// Reads the day report for member 1001 over HTTP; the \A delimiter makes Scanner return
		// the whole body as one token.
		String report = new java.util.Scanner(new java.net.URL(app.server.url() + "book/getdayreport?id=1001").openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(report, report.contains("\"id\":\"1102\""));
		// Rebuilt from the same intent, the reader reopens on the page stored by the earlier run.
		ActivityController<PointReadActivity> again = Robolectric.buildActivity(PointReadActivity.class, i).setup();
		assertEquals(1, again.get().currentIndex);
		again.pause().stop().destroy();
	}

	@Test
	public void summaryShowsTheAverageOnlyWhenEverySentenceIsRecorded() throws Exception {
		BaseActivity.BookBundle data = new BaseActivity.BookBundle();
		// Builds two sentences by hand: the first recorded (record 1) and the second not (record
		// 0), with listen counts 2 and 3.
		for (int k = 0; k < 2; k++) {
			SentenceXML s = new SentenceXML();
			s.id = 301 + k;
			s.record = "I see.";
			s.newCourseModel.listen = 2 + k;
			s.newCourseModel.record = 1 - k;
			s.newCourseModel.score = 80;
			data.sentences.add(s);
		}
		PointReadSentenceActivity.setSentenceData(data);
		PointReadSentenceActivity a = Robolectric.buildActivity(PointReadSentenceActivity.class).setup().get();
		// One sentence is unrecorded, so no average is shown.
		assertEquals("-", ((TextView) a.findViewById(R.id.pointread_unit_course_score)).getText().toString());
		assertEquals("2", ((TextView) a.findViewById(R.id.pointread_unit_course_playnum)).getText().toString());

		data.sentences.get(1).newCourseModel.record = 1;
		data.sentences.get(1).newCourseModel.score = 60;
		PointReadSentenceActivity.setSentenceData(data);
		// UNIT_ID and section_id tell the summary where to store its average, which the unit list
		// shows below.
		PreferencesUtil.putPreferences("UNIT_ID", 1102);
		PreferencesUtil.putPreferences("section_id", 3);
		a = Robolectric.buildActivity(PointReadSentenceActivity.class).setup().get();
		// Both recorded: (80 + 60) / 2 = 70.
		assertEquals("70", ((TextView) a.findViewById(R.id.pointread_unit_course_score)).getText().toString());
		// the unit list shows the saved average on that section
		StudyTabTest.unpack("1102");
		ExpandableListView units = (ExpandableListView) Robolectric.buildActivity(PointReadUnitActivity.class).setup().get().findViewById(R.id.choose_pointread_exlist);
		waitFor(() -> units.getExpandableListAdapter().getGroupCount() == 2 && units.getExpandableListAdapter().getChildrenCount(1) == 2);
		assertEquals("70", ((TextView) units.getExpandableListAdapter().getChildView(1, 0, false, null, units).findViewById(R.id.unit_item_num)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.study_pointread_sentence_list);
		// Position skips the list headers, so this is the second sentence row. Its play area sets
		// result index 1.
		View row = list.getAdapter().getView(((ListView) list).getHeaderViewsCount() + 1, null, list);
		assertNotNull(row);
		row.findViewById(R.id.study_sentence_play_lay).performClick();
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra(BundleFlag.CHOOSEINDEX, -1));
	}
}
