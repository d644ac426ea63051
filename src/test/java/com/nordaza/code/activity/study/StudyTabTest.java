/*
 * Covers the text-read study tab under Robolectric and supplies the helpers the other study tests
 * import: waitFor, clearDownloads, unpack, runStartedService and chooseBook. Network work finishes
 * on other threads, so waitFor polls a condition while draining the main looper, and most steps
 * wait for a visible result before acting. unpack copies a unit's files from
 * stubs/server/data/units into the library's resource path, which lets tests skip the download
 * dialog. sayIntent builds the reader intent for one section of that copy. The tests run from
 * choosing a book and downloading a unit, through playback, recording and upload, to a locked book
 * that opens only after the server marks it paid.
 */
package com.nordaza.code.activity.study;

import com.nordaza.code.TestApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.UserMessageModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.FileUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;
import com.eightd.libspeechane.Recorder;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

/** The study tab: unit list, download, read aloud, video, buying a book. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		KutingshuoLibrary.getInstance().initAll();
		clearDownloads();
		// Each media source reports 300 ms of audio with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@After
	public void tearDown() {
		SpeechPlayer.stopPlayback();
		// Recorder's scripted result is static, so it is reset before the next test.
		Recorder.setResult(null);
	}

	/**
	 * Polls up to 100 times, sleeping 50 ms and idling the main looper after each miss, so about
	 * five seconds. It then checks once more, so a condition still false fails with the message
	 * timed out.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Library keeps its data path across tests: start each test with nothing downloaded or scored there. */
	public static void clearDownloads() {
		// Removes all scores and user messages, then deletes every curriculum_ entry in the
		// resource path. mkdirs first makes sure listFiles has a directory to list.
		KutingshuoLibrary.getInstance().dbTools.deleteAll(NewCourseModel.class);
		KutingshuoLibrary.getInstance().dbTools.deleteAll(UserMessageModel.class);
		File dir = new File(KutingshuoLibrary.getInstance().getResourcePath());
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			if (f.getName().startsWith("curriculum_")) {
				FileUtils.deleteQuietly(f);
			}
		}
	}

	static String unpack(String unit) throws Exception {
		// Folder name follows the download layout, e.g. unit 1101 of book 11 becomes
		// curriculum_<applicationId>_book_11_unit_1101/. The returned name is relative to the
		// resource path.
		String dir = "curriculum_" + DebugConfig.applicationId + "_book_11_unit_" + unit + "/";
		File to = new File(KutingshuoLibrary.getInstance().getResourcePath() + dir);
		to.mkdirs();
		// Existing files are replaced, so unpacking a unit twice overwrites the first copy.
		for (File f : new File("stubs/server/data/units/" + unit).listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	static Intent sayIntent(String dir, int section) {
		// Reads map.xml in the unpacked folder and takes the section at the given index. The
		// extras mark it as a text-read, not point-read, section of book 11.
		UnitXML u = UnitXML.getMapXMLData(dir + "map.xml").get(section);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LookAndSayActivity.class);
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_IS_POINT_KEY, false);
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, "Unit 1 Hello");
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY, "11");
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY, u);
		return i;
	}

	/** Runs the ServiceKTS start of this type that the screens asked for, as the system would. */
	public static void runStartedService(int type) {
		// Discards queued service starts of other types until one of the wanted type appears. It
		// then creates the service and delivers that intent with start id 1.
		Intent svc;
		do {
			svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (svc.getIntExtra(AppConstants.SERVICE_START_TYPE_KEY, 0) != type);
		Robolectric.buildService(ServiceKTS.class, svc).create().startCommand(0, 1);
	}

	/** Picks a book in the chooser, as the title bar's button does. */
	public static void chooseBook(String name) throws Exception {
		ChooseBookActivity c = Robolectric.buildActivity(ChooseBookActivity.class).setup().get();
		// Waits until the server's three books are listed.
		waitFor(() -> c.netBooks.size() == 3);
		int i = 0;
		while (!c.netBooks.get(i).name.equals(name)) {
			i++;
		}
		// Each adapter row holds two books, so position i sits in row i / 2, on the left if even
		// and on the right if odd; e.g. index 3 is the right item of row 1.
		View row = c.listAdapter.getView(i / 2, null, null);
		row.findViewById(i % 2 == 0 ? R.id.book_left_item : R.id.book_right_item).findViewById(R.id.choose_book_item).performClick();
		// Picking a book finishes the chooser.
		waitFor(() -> c.isFinishing());
	}

	@Test
	public void unitListDownloadsUnitAndOpensItsSections() throws Exception {
		chooseBook("英语三年级下册");
		ActivityController<TextReadUnitActivity> c = Robolectric.buildActivity(TextReadUnitActivity.class).setup();
		TextReadUnitActivity act = c.get();
		// Title bar's right button opens the book chooser.
		act.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals(ChooseBookActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		chooseBook("英语三年级上册");
		assertEquals(11, NetBookModel.getBookId());
		// Cycling through stop, restart and resume makes the list reload for the newly chosen
		// book.
		c.pause().stop().restart().start().resume();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.choose_practice_exlist);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Waits for both groups and for group 0 to carry the expected unit title.
		waitFor(() -> a.getGroupCount() == 2 && "Unit 1 Hello".equals(((TextView) a.getGroupView(0, false, null, list).findViewById(R.id.practice_item_title)).getText().toString()));
		View group = a.getGroupView(0, false, null, list);
		group.findViewById(R.id.unit_text_item).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		// Confirms the download dialog; two sections then appear and s1.xml is on disk.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		waitFor(() -> a.getChildrenCount(0) == 2);
		assertTrue(new File(KutingshuoLibrary.getInstance().getAppDataPath() + "curriculum_" + DebugConfig.applicationId + "_book_11_unit_1101/s1.xml").exists());

		a.getChildView(0, 0, false, null, list).findViewById(R.id.unit_sub_textitem).performClick();
		Intent say = shadowOf(act).getNextStartedActivity();
		assertEquals(LookAndSayActivity.class.getName(), say.getComponent().getClassName());
		// First section opens the look-and-say reader with its UnitXML: unit 1101, file s1.xml.
		UnitXML section = (UnitXML) say.getSerializableExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY);
		assertEquals(1101, section.unitId);
		assertEquals("s1.xml", section.url);

		a.getChildView(0, 1, false, null, list).findViewById(R.id.unit_sub_textitem).performClick();
		Intent video = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		// Second section is a video, opened with the path of v2.mp4 in the unit folder.
		assertTrue(video.getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_VIDEO_KEY).endsWith("_book_11_unit_1101/v2.mp4"));
	}

	@Test
	public void sayingASentenceScoresItAndUploadsTheProgress() throws Exception {
		// Stores book 11 as the choice of member 1001, since this test does not call chooseBook.
		PreferencesUtil.putPreferences("USER_CHOOSE_BOOK1001", "11");
		ActivityController<LookAndSayActivity> c = Robolectric.buildActivity(LookAndSayActivity.class, sayIntent(unpack("1101"), 0)).setup();
		LookAndSayActivity act = c.get();
		assertEquals(2, act.sentences.size());
		TextView all = (TextView) act.findViewById(R.id.titlebar_right_text);
		// Play-all label changes through three texts on successive taps.
		assertEquals("全部播放", all.getText().toString());
		act.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals("暂停播放", all.getText().toString());
		act.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals("重新播放", all.getText().toString());
		// Stops play-all before listening to a single sentence.
		SpeechPlayer.stopPlayback();
		View row = act.adapter.getView(0, null, null);
		row.findViewById(R.id.lookandsay_tools_listen_img).performClick();
		// Advances the looper clock by 500 ms, past the 300 ms each clip lasts, so the clip
		// completes and listen counts 1.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		waitFor(() -> act.sentences.get(0).newCourseModel.listen == 1);
		// Scripts the recorder result: three words scored 9, 6 and 3.
		Recorder.setResult("<result name=\"AudioResult\" end=\"1\"><word index=\"0\" score=\"9\"/><word index=\"1\" score=\"6\"/><word index=\"2\" score=\"3\"/></result>");
		row.findViewById(R.id.rel_lookandsay_say).performClick();
		waitFor(() -> act.getCurrentType() == -1 && act.sentences.get(0).newCourseModel.record == 1);
		// Sentence score is the word average times ten: (9 + 6 + 3) / 3 * 10 = 60, which is also
		// the best so far.
		assertEquals(60, act.sentences.get(0).newCourseModel.score);
		assertEquals(60, act.sentences.get(0).newCourseModel.bestScore);
		// Rendering the row builds clorDisplay, the sentence as HTML with one font colour per
		// word. Each word score is scaled by ten, so 9 gives getScoreColor(90) and 3 gives
		// getScoreColor(30).
		act.adapter.getView(0, null, null);
		String words = act.sentences.get(0).newCourseModel.clorDisplay;
		assertTrue(words, words.startsWith("<font color='" + SentenceXML.getScoreColor(90) + "'>Hello</font> ")
				&& words.contains(SentenceXML.getScoreColor(60)) && words.endsWith("<font color='" + SentenceXML.getScoreColor(30) + "'>Tom</font> "));
		// Recording is kept as a file under the app data path.
		assertTrue(new File(KutingshuoLibrary.getInstance().getAppDataPath() + act.sentences.get(0).newCourseModel.recordmp3).exists());
		// Second attempt scores only two words, so the last word, Tom, has no score.
		Recorder.setResult("<result name=\"AudioResult\" end=\"1\"><word index=\"0\" score=\"9\"/><word index=\"1\" score=\"6\"/></result>");
		row.findViewById(R.id.rel_lookandsay_say).performClick();
		waitFor(() -> act.getCurrentType() == -1 && act.sentences.get(0).newCourseModel.record == 2);
		act.adapter.getView(0, null, null);
		words = act.sentences.get(0).newCourseModel.clorDisplay;
		assertTrue("the unscored word in the default colour: " + words, words.endsWith("<font color='" + SentenceXML.getScoreColor(0) + "'>Tom</font> "));

		// Pausing saves the section as one row marked needUpdate 1 and queues the sync service of
		// type 1000.
		c.pause();
		List<NewCourseModel> rows = NewCourseModel.getCouseList(1);
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).needUpdate);
		// Runs that service start; needUpdate returns to 0 once the upload is accepted.
		runStartedService(1000);
		waitFor(() -> NewCourseModel.getCouseList(1).get(0).needUpdate == 0);
		c.stop().destroy();
	}

	@Test
	public void playingAllWithNoReadableAudioStopsAfterTryingEachSentence() throws Exception {
		String dir = unpack("1101");
		// Deletes both sentences' audio files, so play-all finds nothing it can play.
		for (String mp3 : new String[] {"101.mp3", "102.mp3"}) {
			assertTrue(new File(KutingshuoLibrary.getInstance().getResourcePath() + dir + mp3).delete());
		}
		ActivityController<LookAndSayActivity> c = Robolectric.buildActivity(LookAndSayActivity.class, sayIntent(dir, 0)).setup();
		c.get().findViewById(R.id.titlebar_right_layout).performClick();
		// After trying each sentence, play-all ends back in STATE_READY.
		assertEquals(SpeechPlayer.STATE_READY, SpeechPlayer.getState());
		c.pause().stop().destroy();
	}

	@Test
	public void videoSectionPlaysPausesAndCloses() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, "Let's learn");
		i.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_VIDEO_KEY, KutingshuoLibrary.getInstance().getAppDataPath() + unpack("1101") + "v2.mp4");
		VideoPlayActivity act = Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
		assertEquals("Let's learn", ((TextView) act.findViewById(R.id.video_play_name)).getText().toString());
		ImageView play = (ImageView) act.findViewById(R.id.play_video_img_bt);
		// Button image changes with each tap, from icon_video_play to icon_video_stop.
		play.performClick();
		assertEquals(R.mipmap.icon_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.mipmap.icon_video_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
		act.findViewById(R.id.video_back_layout).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void paidBookStaysLockedUntilBoughtThenOpensItsUnits() throws Exception {
		chooseBook("英语四年级上册(读写)");
		ActivityController<TextReadUnitActivity> c = Robolectric.buildActivity(TextReadUnitActivity.class).setup();
		TextReadUnitActivity act = c.get();
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.choose_practice_exlist);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Book 13 is unbought; the list waits for has_buy "0" before any tap.
		waitFor(() -> a.getGroupCount() == 2 && "0".equals(StudyBaseActivity.currentBook.has_buy));

		a.getGroupView(0, false, null, list).findViewById(R.id.unit_text_item).performClick();
		// A unit of an unbought book shows the pay sheet. Its ali button opens WebActivity on the
		// pay URL for book 13 and member 1001.
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_ali_btn).performClick();
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(app.server.url() + "pay/alipay?bookId=13&memberId=1001", web.getStringExtra(WebActivity.WEB_URL_EXTRA));
		// Resets the static pay state so the second pay path starts from PAY_STATE_NONE.
		PayDialogHelper.payState = PayDialogHelper.PAY_STATE_NONE;
		a.getGroupView(1, false, null, list).findViewById(R.id.unit_text_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_wechat_btn).performClick();
		// Wechat button opens no web page; the wait ends when payState reaches PAY_STATE_DONE.
		waitFor(() -> PayDialogHelper.payState == PayDialogHelper.PAY_STATE_DONE);

		// With the paying flag set, resuming re-checks the purchase. The server still says unpaid,
		// so the unit stays locked and the pay sheet shows again.
		PayDialogHelper.setPaying(true);
		c.pause().resume();
		waitFor(() -> a.getGroupCount() == 2);
		a.getGroupView(0, false, null, list).findViewById(R.id.unit_text_item).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing() && again.findViewById(R.id.pay_dialog_ali_btn) != null);
		assertEquals("0", StudyBaseActivity.currentBook.has_buy);

		// Marks book 13 paid for member 1001 on the server.
		app.server.markPaid("1001", "13");
		// answers to the earlier re-check may still arrive: resume until a fresh one is seen
		waitFor(() -> {
			// Flag is set again on every try, so each resume asks the server once more.
			PayDialogHelper.setPaying(true);
			c.pause().resume();
			return "1".equals(StudyBaseActivity.currentBook.has_buy);
		});
		// Once bought, the unit tap offers a download, and the unit then shows its single section.
		a.getGroupView(0, false, null, list).findViewById(R.id.unit_text_item).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		waitFor(() -> a.getChildrenCount(0) == 1);
	}
}
