/*
 * Exercises the reading shelf, the book store fragment and the listen-and-read page against the
 * server that the TestApp rule provides. reset runs before and after each test to delete
 * curriculum_ folders and empty the four book tables, because the data path is shared for the
 * whole process. setUp also makes every media file report a length of 1000 ms, which fixes the
 * timing of playback. waitFor polls a condition while idling the main looper, row binds adapter
 * rows to find one by its title, and unpackBook21 puts unit 2101 where a finished download would
 * leave it. The tests cover downloading from the shelf, merging server rows with local progress,
 * store details, the cart and the pay sheet, and playback that saves progress and uploads it.
 */
package com.nordaza.code.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

	/**
	 * Supplies app.server, which the tests use to mark books paid and to read the shelf back over
	 * HTTP.
	 */
	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		reset();
		// ImageLoader is a process-wide singleton and may only be initialised once, so later tests
		// skip this step.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// MediaInfo(1000, 0) gives every source a 1000 ms length and no preparation delay, so
		// idling 1100 ms later is enough to finish one sentence.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// SpeechPlayer keeps static state, so playback is stopped before the next test checks
		// getState.
		SpeechPlayer.stopPlayback();
		reset();
	}

	/** Files and rows a former test left (the app keeps one data path per process). */
	public static void reset() {
		DialogManager.getInstance().dismissDialog(true);
		// listFiles returns null when the folder is missing; that case is treated as an empty
		// folder.
		File[] old = new File(KutingshuoLibrary.getInstance().getResourcePath()).listFiles();
		for (File f : old == null ? new File[0] : old) {
			// Only unit folders named curriculum_ are removed; anything else under the resource
			// path stays.
			if (f.getName().startsWith("curriculum_")) {
				deleteTree(f);
			}
		}
		for (Class<?> c : new Class<?>[] {ReadBook.class, NewCourseModel.class, NewReadBook.class, LevelReadBook.class}) {
			KutingshuoLibrary.getInstance().dbTools.deleteAll(c);
		}
	}

	/**
	 * Deletes depth-first: children go before their parent, because File.delete fails on a folder
	 * that is not empty.
	 */
	private static void deleteTree(File f) {
		File[] kids = f.listFiles();
		for (File k : kids == null ? new File[0] : kids) {
			deleteTree(k);
		}
		f.delete();
	}

	/**
	 * Polls up to 100 times, with a 50 ms sleep and a main-looper idle each time, which is about 5
	 * s in all. The check runs once more at the end, so a condition met on the last round still
	 * passes.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The visible rows of a list, bound through its adapter. */
	static View row(ListView list, String name, int nameId) {
		// Each position is bound with a null convertView. Rows that lack the name view are
		// skipped, and null is returned when no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(nameId) != null && name.equals(text(v, nameId))) {
				return v;
			}
		}
		return null;
	}

	/** Book 21 is on the shelf once bought (a test's own call). */
	private ListView openShelf(ReadActivity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.bookself_listview);
		// The adapter is set only after the shelf loads, so both the adapter and the book's row
		// are awaited.
		waitFor(() -> list.getAdapter() != null && row(list, "The Little Cat", R.id.bookself_bookname) != null);
		return list;
	}

	/** Puts book 21's unit where a finished download leaves it. */
	public static String unpackBook21() throws Exception {
		// The folder name carries DebugConfig.applicationId. The relative name is returned so
		// callers can build paths inside the unit.
		String dir = "curriculum_" + DebugConfig.applicationId + "_book_21_unit_2101/";
		File to = new File(KutingshuoLibrary.getInstance().getResourcePath() + dir);
		to.mkdirs();
		for (File f : new File("stubs/server/data/read/21").listFiles()) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	@Test
	public void shelfRowDownloadsThenBroadcastOpensListenAndRead() throws Exception {
		// Marks book 21 paid for user 1001 on the server, so it appears on the shelf.
		app.server.markPaid("1001", "21");
		ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
		ListView list = openShelf(activity);
		View row = row(list, "The Little Cat", R.id.bookself_bookname);
		// Nothing has been unpacked yet, so the row shows the not-downloaded layout, 0% progress
		// and the unfinished label.
		assertEquals(View.VISIBLE, row.findViewById(R.id.bookself_nodownload_layout).getVisibility());
		assertEquals("0%", text(row, R.id.bookself_already_read_progress_tv));
		assertEquals("未完成", text(row, R.id.bookself_practice_score_tv));

		row.findViewById(R.id.bookself_layout).performClick();
		// The download dialog appears asynchronously. Its ok button starts the download, and the
		// listen page is started only once the download finishes.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent listen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ReadListenActivity.class.getName(), listen.getComponent().getClassName());
		assertEquals("21", ((ReadBook) listen.getSerializableExtra("SHOPPING_CART_LIST")).getId());
		assertTrue(ReadActivity.isUnitDownloaded((ReadBook) listen.getSerializableExtra("SHOPPING_CART_LIST")));
	}

	@Test
	public void shelfKeepsLocalProgressWhenMerging() throws Exception {
		// A local row with 2 of 3 units read and an average of 88. After merging with the server's
		// copy, the progress shows 2/3, that is 66.7, rounded to 67%.
		ReadBook local = new ReadBook();
		local.id = "21";
		local.unitId = "2101";
		local.iIsMyBook = 0;
		local.studentId = "1001";
		local.unitnum = 3;
		local.readnum = 2;
		local.aveScore = 88;
		local.is_free = "0";
		local.has_buy = "0";
		ReadBook.saveOrUpdateList(new ArrayList<ReadBook>(Arrays.asList(local)));
		unpackBook21();
		app.server.markPaid("1001", "21");
		ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
		final ListView list = openShelf(activity);
		// The reader count comes from the server, so its text appearing marks the end of the
		// merge. Only after that are the local fields checked.
		waitFor(() -> "已有0人阅读".equals(text(row(list, "The Little Cat", R.id.bookself_bookname), R.id.bookself_already_read_num_tv)));
		View row = row(list, "The Little Cat", R.id.bookself_bookname);
		assertEquals("67%", text(row, R.id.bookself_already_read_progress_tv));
		assertEquals("88", text(row, R.id.bookself_practice_score_tv));
		assertEquals(activity.getResources().getColor(R.color.score_blue),
				((TextView) row.findViewById(R.id.bookself_practice_score_tv)).getCurrentTextColor());
		// The unit was unpacked before the activity opened, so the row counts as downloaded and a
		// click opens the book with no dialog.
		assertEquals(View.GONE, row.findViewById(R.id.bookself_nodownload_layout).getVisibility());

		row.findViewById(R.id.bookself_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a downloaded book opens at once", ReadListenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void storeShowsDetailsGatesPaidBooksAndFillsCart() throws Exception {
		ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
		BookStoreFragment store = BookStoreFragment.newInstance(activity);
		// commitNow attaches the fragment at once, so its view exists for the lookup on the next
		// line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
		final ListView list = (ListView) store.getView().findViewById(R.id.study_read_bookcity_listview);
		// Waits for the paid book's row, so that the free book's row has loaded as well.
		waitFor(() -> list.getAdapter() != null && row(list, "A Rainy Day", R.id.bookstore_item_name) != null);

		View free = row(list, "The Little Cat", R.id.bookstore_item_name);
		assertEquals(View.VISIBLE, free.findViewById(R.id.bookstore_item_read).getVisibility());
		assertEquals(View.GONE, free.findViewById(R.id.bookstore_item_buy).getVisibility());
		free.performClick();
		PopupWindow details = store.detailsPopup;
		View popup = details.getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.bookstore_bookdetails_buy_layout).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.bookstore_bookdetails_startbook_layout).getVisibility());
		// The free book has not been unpacked in this test, so the details popup offers a
		// download.
		assertEquals("下载", text(popup, R.id.bookstore_bookdetails_hint_tv));
		popup.findViewById(R.id.bookstore_bookdetails_dismiss_layout).performClick();

		View paid = row(list, "A Rainy Day", R.id.bookstore_item_name);
		assertEquals(View.GONE, paid.findViewById(R.id.bookstore_item_read).getVisibility());
		paid.performClick();
		popup = store.detailsPopup.getContentView();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.bookstore_bookdetails_buy_layout).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.bookstore_bookdetails_startbook_layout).getVisibility());
		assertEquals("¥6.00", text(popup, R.id.bookstore_bookdetails_bookprice_tv));
		store.detailsPopup.dismiss();

		// The row bound earlier is stale after the cart change, so it is bound again before its
		// label is checked.
		paid.findViewById(R.id.bookstore_item_cart).performClick();
		assertEquals("1", ((TextView) activity.findViewById(R.id.study_read_shopping_cart_num)).getText().toString());
		assertEquals(1, ReadBook.getCartBookList().size());
		paid = row(list, "A Rainy Day", R.id.bookstore_item_name);
		assertEquals("移出购物车", text(paid, R.id.bookstore_item_cart));

		paid.findViewById(R.id.bookstore_item_buy).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("开通课本需要￥6.00元", ((TextView) pay.findViewById(R.id.pay_dialog_title)).getText().toString());
		pay.dismiss();
	}

	@Test
	public void listenAndReadPlaysAdvancesAndSavesProgress() throws Exception {
		String dir = unpackBook21();
		ReadActivity home = Robolectric.buildActivity(ReadActivity.class).setup().get();
		ReadBook book = new ReadBook();
		book.id = "21";
		book.unitId = "2101";
		// Starts ReadListenActivity for a result; that intent is reused to build the activity,
		// since it carries the book.
		home.loadUnitForReading(book);
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;

		ActivityController<ReadListenActivity> controller = Robolectric.buildActivity(ReadListenActivity.class, intent).setup();
		ReadListenActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.study_read_listen_pager);
		ListView sentences = (ListView) activity.findViewById(R.id.study_read_listen_list);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, sentences.getAdapter().getCount());

		activity.findViewById(R.id.study_read_listen_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SpeechPlayer.STATE_PLAYING, SpeechPlayer.getState());
		// 1100 ms is past the 1000 ms set in setUp, so the first sentence completes, the page
		// advances to 1 and one listen record is saved for unit 2101.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("auto-advance after the first sentence", 1, activity.pointIndex);
		assertEquals(1, pager.getCurrentItem());
		List<NewCourseModel> saved = NewCourseModel.getCouseList(2101);
		assertEquals(1, saved.size());
		assertEquals(1, saved.get(0).listen);

		activity.findViewById(R.id.study_read_listen_button).performClick();
		assertEquals("a second tap pauses", SpeechPlayer.STATE_PAUSED, SpeechPlayer.getState());
		// Binding row 2 and clicking it stands in for tapping the third sentence in the list.
		sentences.getAdapter().getView(2, null, sentences).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a sentence tap jumps and plays", 2, activity.pointIndex);
		assertEquals(SpeechPlayer.STATE_PLAYING, SpeechPlayer.getState());

		activity.findViewById(R.id.study_read_lookandsay).performClick();
		Intent say = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LookAndSayActivity.class.getName(), say.getComponent().getClassName());
		assertEquals("21", say.getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY));
		assertNotNull(say.getSerializableExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY));
		assertTrue(new File(KutingshuoLibrary.getInstance().getResourcePath() + dir + "map.xml").exists());

		// Pausing starts an upload service. The test builds that service from the captured intent,
		// runs one command and polls the server's shelf until the book appears. The \A delimiter
		// makes Scanner read the whole response as one token.
		controller.pause();
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ServiceKTS.class, upload).create().startCommand(0, 1);
		final URL shelf = new URL(app.server.url() + "read/bookshelf?id=1001&applicationId=" + DebugConfig.applicationId);
		waitFor(() -> new Scanner(shelf.openStream(), "UTF-8").useDelimiter("\\A").next().contains("The Little Cat"));
	}
}
