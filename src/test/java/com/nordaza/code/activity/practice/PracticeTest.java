/*
 * Runs the practice screens end to end on the book chosen in setUp. openPractice downloads unit
 * 1101's exercises through the expandable unit list and returns the intent for the question
 * screen, which each test then starts itself. The tests check the loaded questions, scoring of a
 * choice and a read-aloud answer, saving on destroy, the pending-upload count and its upload by a
 * started service, resuming at the last group, and the report's counts, jump and redo. State on
 * PracticeModel and PracticeBaseActivity is static and shared across screens, so setUp and the
 * tests reset the parts they rely on.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.TestApp;
import static com.nordaza.code.activity.study.StudyTabTest.chooseBook;
import static com.nordaza.code.activity.study.StudyTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.activity.study.StudyTabTest;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.ikb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Practice: unit list and download, answering and upload, the report. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		// Library setup must come before clearing downloads and deleting saved question rows, so
		// each test starts with no stored answers.
		KutingshuoLibrary.getInstance().initAll();
		StudyTabTest.clearDownloads();
		KutingshuoLibrary.getInstance().dbTools.deleteAll(PracticeQuestionXML.class);
		// 300 ms clips keep read-aloud playback short.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		PracticeModel.isMyAnswer = 0;
		chooseBook("英语三年级上册");
	}

	@After
	public void tearDown() {
		SpeechPlayer.stopPlayback();
	}

	/** Downloads unit 1101's exercises through the list and taps its section. */
	PracticeUnitActivity unitList;

	/**
	 * The unit list shows two groups; clicking the first asks to download, and after confirming,
	 * that group gets one section. Clicking the section starts the question screen for a result
	 * with request code 1108. The list activity is kept in unitList so a later test can read its
	 * progress.
	 */
	Intent openPractice() throws Exception {
		PracticeUnitActivity act = unitList = Robolectric.buildActivity(PracticeUnitActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.choose_practice_exlist);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		waitFor(() -> a.getGroupCount() == 2);
		a.getGroupView(0, false, null, list).findViewById(R.id.unit_practice_item).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		waitFor(() -> a.getChildrenCount(0) == 1);
		a.getChildView(0, 0, false, null, list).findViewById(R.id.unit_practice_subitem).performClick();
		ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1108, next.requestCode);
		return next.intent;
	}

	@Test
	public void downloadedUnitOpensItsQuestions() throws Exception {
		Intent i = openPractice();
		assertEquals(PracticeSentenceActivity.class.getName(), i.getComponent().getClassName());
		PracticeModel model = (PracticeModel) i.getSerializableExtra(AppConstants.PRACTICE_MODEL_KEY);
		assertEquals(10, model.practiceSentenceXMLs.size());
		// PATH_DIR is static and points at unit 1101's exercise folder once the questions load.
		assertEquals("curriculum_" + DebugConfig.applicationId + "_book_11_exercise_unit_1101/", PracticeModel.PATH_DIR);
	}

	@Test
	public void answersAreScoredSavedUploadedAndResumed() throws Exception {
		Intent i = openPractice();
		ActivityController<PracticeSentenceActivity> c = Robolectric.buildActivity(PracticeSentenceActivity.class, i).setup();
		PracticeSentenceActivity act = c.get();
		// Waits for the pager and for the list of the question-7 layout.
		waitFor(() -> act.viewPager != null && act.findViewById(R.id.practice_question7_list) != null);
		ListView options = (ListView) act.findViewById(R.id.practice_question7_list);
		// Position after the header views gives the first option row.
		View first = options.getAdapter().getView(((com.nordaza.code.widget.XListView) options).getHeaderViewsCount(), null, options);
		first.findViewById(R.id.practice_question_answare_lay).performClick();
		// Choosing the first option records "A" and scores 100 for question (0, 0).
		PracticeQuestionXML choice = act.getQuestion(0, 0);
		assertEquals("A", choice.chooseAnswer);
		assertEquals(100, choice.score);

		// read-aloud group: the stand-in scorer gives Good 9, morning 6
		new PracticeSentencePageListener(act).onPageSelected(7);
		new PracticeSentencePlayerControls(act).showSentence(7, 0);
		// Done when the screen's current type is -1 and one recording is saved for group 7's first
		// question.
		waitFor(() -> act.getCurrentType() == -1 && act.getQuestion(7, 0).recordNum == 1);
		assertEquals(75, act.getQuestion(7, 0).score);

		// Destroying the screen saves the two answers, which then count as pending upload, and the
		// unit list reads 2 of 10.
		c.pause().stop().destroy();
		assertEquals(2, PracticeQuestionXML.getCouseUpdateNum());
		ExpandableListView list = (ExpandableListView) unitList.findViewById(R.id.choose_practice_exlist);
		View section = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("2/10", ((TextView) section.findViewById(R.id.unit_item_num)).getText().toString());
		// Running the started service for member 1001 uploads the answers, bringing the pending
		// count to 0.
		StudyTabTest.runStartedService(1001);
		waitFor(() -> PracticeQuestionXML.getCouseUpdateNum() == 0);

		// With currentSentence reset to 0, a create and destroy reloads the saved progress and
		// restores 7, the last group answered.
		PracticeBaseActivity.currentSentence = 0;
		Robolectric.buildActivity(PracticeSentenceActivity.class, i).create().destroy();
		assertEquals(7, PracticeBaseActivity.currentSentence);
		// Reading the saved exercise file back gives the choice made earlier.
		PracticeModel reloaded = new PracticeModel();
		reloaded.loadPracticeData("1", "e1.xml");
		assertEquals("A", reloaded.practiceSentenceXMLs.get(0).practiceQuestionXMLs.get(0).chooseAnswer);
	}

	@Test
	public void reportCountsAnswersJumpsToACellAndRedoClearsThem() throws Exception {
		ActivityController<PracticeSentenceActivity> c = Robolectric.buildActivity(PracticeSentenceActivity.class, openPractice()).setup();
		PracticeSentenceActivity act = c.get();
		waitFor(() -> act.viewPager != null);
		// One scored question and one marked done make the report show 2 answered of 10.
		act.getQuestion(0, 0).score = 100;
		act.getQuestion(4, 0).isDo = 1;
		act.openReport();
		Intent r = shadowOf(act).getNextStartedActivityForResult().intent;
		PracticeReportActivity report = Robolectric.buildActivity(PracticeReportActivity.class, r).setup().get();
		assertEquals("2", ((TextView) report.findViewById(R.id.practice_report_currentnum_tv)).getText().toString());
		assertEquals("/10", ((TextView) report.findViewById(R.id.practice_report_sumnum_tv)).getText().toString());
		ListView groups = (ListView) report.findViewById(R.id.practice_report_listview);
		// Clicking the first cell of group row 2 puts a result in the report; handing it back
		// moves currentSentence to 2.
		GridView cells = (GridView) groups.getAdapter().getView(2, null, groups).findViewById(R.id.practice_report_adapter_gridview);
		cells.performItemClick(null, 0, 0);
		shadowOf(act).receiveResult(r, Activity.RESULT_OK, shadowOf(report).getResultIntent());
		assertEquals(2, PracticeBaseActivity.currentSentence);

		act.openReport();
		r = shadowOf(act).getNextStartedActivityForResult().intent;
		report = Robolectric.buildActivity(PracticeReportActivity.class, r).setup().get();
		// Redo asks for confirmation; after it, currentSentence returns to 0 and question (0, 0)
		// is cleared to score -1 and an empty choice.
		report.findViewById(R.id.practice_report_redo_layout).performClick();
		assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		shadowOf(act).receiveResult(r, Activity.RESULT_OK, shadowOf(report).getResultIntent());
		assertEquals(0, PracticeBaseActivity.currentSentence);
		assertEquals(-1, act.getQuestion(0, 0).score);
		assertEquals("", act.getQuestion(0, 0).chooseAnswer);
		c.pause().stop().destroy();
	}
}
