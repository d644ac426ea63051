/*
 * Exercises the leveled-reading screens against the server held by the TestApp rule: the shelf and
 * store pager, paid and free books, the page-by-page reader with automatic page turns, the end
 * pages, the hot list and the pay page. Each test starts and ends with ReadActivityTest.reset, so
 * database and static state from one test does not reach the next. item and find bind RecyclerView
 * rows by hand, which lets tests click rows that have never been laid out. Reader timing relies on
 * the 1000 ms clip length set in setUp.
 */
package com.nordaza.code.activity.newread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.activity.read.ReadActivityTest;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.ikb.wxapi.WxPayManager;
import com.nordaza.ktslib.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewReadTest {

	@Rule
	public TestApp app = new TestApp();

	@Before
	public void setUp() throws Exception {
		ReadActivityTest.reset();
		// ImageLoader is a process-wide singleton that outlives each test, so it is initialised
		// only the first time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// Every clip lasts 1000 ms with no preparation delay; the reader test idles 1100 ms per
		// page to let one clip end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// Stops audio before reset so no playback callback fires into the next test.
		AudioPlayer.stop();
		ReadActivityTest.reset();
	}

	/**
	 * Creates a holder of view type 0 and binds row i into it without any layout pass; every row
	 * gets the type-0 layout.
	 */
	static View item(RecyclerView list, int i) {
		RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(h, i);
		return h.itemView;
	}

	/**
	 * Linear search over the adapter by the title text of each bound row; returns -1 when no row
	 * matches.
	 */
	static int find(RecyclerView list, String name) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			if (name.equals(((TextView) item(list, i).findViewById(R.id.new_read_book_name_tv)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void emptyShelfGoesToStoreWhichDownloadsOpensOrAsksToPay() throws Exception {
		BaseNewReadActivity activity = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		// An empty shelf shows the no-book layout once the shelf reply arrives.
		ReadActivityTest.waitFor(() -> activity.findViewById(R.id.book_self_no_book_layout).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.go_to_bookstore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The store is the pager's second page, index 1.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.new_read_viewpager)).getCurrentItem());
		final RecyclerView store = (RecyclerView) activity.findViewById(R.id.new_read_bookstore_recyclerview);
		ReadActivityTest.waitFor(() -> store.getAdapter().getItemCount() == 3);

		// A Rainy Day is the paid book 22, so clicking it opens the pay page with that id.
		item(store, find(store, "A Rainy Day")).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("22", pay.getStringExtra("pay_book_id"));

		// The Little Cat is the free book 21: clicking it asks to download, and after the download
		// a dialog offers reading.
		item(store, find(store, "The Little Cat")).performClick();
		ReadActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		ReadActivityTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_read_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_read_bt).performClick();
		Intent read = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("21", ((NewReadBook) read.getSerializableExtra("SHOPPING_CART_LIST")).getBookId());

		// Reopens the choice dialog for the same book so its look-and-say button can be checked as
		// well.
		activity.onBookSelected((NewReadBook) read.getSerializableExtra("SHOPPING_CART_LIST"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_say_bt).performClick();
		Intent say = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LookAndSayActivity.class.getName(), say.getComponent().getClassName());
		assertEquals("21", say.getStringExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY));
	}

	@Test
	public void shelfShowsServerBooksAndTheCacheWhenOffline() throws Exception {
		// Marks book 21 as paid for member 1001, which gives the shelf exactly one book.
		app.server.markPaid("1001", "21");
		BaseNewReadActivity activity = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		final RecyclerView shelf = (RecyclerView) activity.findViewById(R.id.new_read_bookself_recyclerview);
		ReadActivityTest.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 1);
		assertEquals(1, LevelReadBook.getBookSelfList(7).size());
		// With the server stopped, a second shelf screen can only show what the first one cached.
		app.server.stop();
		activity = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		RecyclerView cached = (RecyclerView) activity.findViewById(R.id.new_read_bookself_recyclerview);
		assertEquals("the cached shelf shows before any reply", 1, cached.getAdapter().getItemCount());
	}

	/**
	 * Unpacks book 21's files and builds the two extras the reader reads: the book, and its unit
	 * model filled from the unit's map.xml.
	 */
	private Intent readerIntent() throws Exception {
		ReadActivityTest.unpackBook21();
		NewReadBook book = new NewReadBook();
		book.bookId = "21";
		book.unitId = "2101";
		book.name = "The Little Cat";
		book.status = "0";
		NetUnitModel unit = new NetUnitModel();
		unit.unitXMLs.addAll(UnitXML.getMapXMLData("curriculum_" + DebugConfig.applicationId + "_book_21_unit_2101/map.xml"));
		unit.setBookId("21");
		unit.setId("2101");
		return new Intent().putExtra("SHOPPING_CART_LIST", book).putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", unit);
	}

	@Test
	public void readerAutoTurnsPagesThenOpensEndPageAndResumes() throws Exception {
		ActivityController<ReadBookActivity> first = Robolectric.buildActivity(ReadBookActivity.class, readerIntent()).setup();
		ReadBookActivity activity = first.get();
		ViewPager pages = (ViewPager) activity.findViewById(R.id.readbook_imgviewpage);
		// The unpacked unit has three pages.
		assertEquals(3, pages.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the first page's clip is playing (state 1).
		assertEquals(1, AudioPlayer.getState());
		// 1100 ms passes the 1000 ms clip, so the clip ends and auto mode turns to page index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("auto mode turns the page when the clip ends", 1, pages.getCurrentItem());
		// Only the first page's curriculum, 210101, has been listened to so far.
		for (NewCourseModel c : NewCourseModel.getCouseList(2101)) {
			assertEquals("listened once", c.curriculumId == 210101 ? 1 : 0, c.listen);
		}
		// Two more clips end: the first turns to the last page, the second opens the end page
		// marked as read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent end = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
		assertTrue(end.getBooleanExtra("READ_END_PARTITON_ISREAD", false));

		// Back finishes the reader with INTENT_RESULT_BACK set to true.
		activity.findViewById(R.id.readbook_titlebar_left_button).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("INTENT_RESULT_BACK", false));
		// The first reader is destroyed before a second opens, and the second is expected to show
		// a resume prompt with the exact text checked below.
		first.pause().stop().destroy();
		Robolectric.buildActivity(ReadBookActivity.class, readerIntent()).setup();
		Dialog resume = ShadowDialog.getLatestDialog();
		assertTrue(resume.isShowing());
		assertEquals("已经阅读到第3页，是否继续？", ((TextView) resume.findViewById(R.id.dialog_msg_text)).getText().toString());
	}

	@Test
	public void endPageListsRelatedBooksAndGoesBackToShelf() throws Exception {
		NewReadBook book = new NewReadBook();
		book.bookId = "21";
		book.unitId = "2101";
		// Status "2" is set on this book before opening its end page.
		book.status = "2";
		ReadEndActivity activity = Robolectric.buildActivity(ReadEndActivity.class,
				new Intent().putExtra("READ_END_PARTITON", book).putExtra("READ_END_PARTITON_ISREAD", true)).setup().get();
		// The related-books layout becomes visible only after its list arrives.
		ReadActivityTest.waitFor(() -> activity.findViewById(R.id.read_more_book_layout).getVisibility() == View.VISIBLE);
		RecyclerView related = (RecyclerView) activity.findViewById(R.id.read_more_book_recycle);
		assertEquals("A Rainy Day", ((TextView) item(related, 0).findViewById(R.id.new_read_book_name_tv)).getText().toString());
		assertEquals(1, NewReadBook.getHotReadList(2, 7).size());

		activity.findViewById(R.id.readbook_end_back_self).performClick();
		assertTrue(activity.isFinishing());
		// Going back to the shelf answers -10 as the callback type.
		assertEquals(-10, shadowOf(activity).getResultIntent().getIntExtra(IntentKeys.RESULT_CALLBACK_TYPE, 0));

		ChooseStatusActivity older = Robolectric.buildActivity(ChooseStatusActivity.class,
				new Intent().putExtra("READ_END_PARTITON", book)).setup().get();
		older.findViewById(R.id.readbook_end_reread).performClick();
		// The default of -1 tells a missing extra apart from the expected 0.
		assertEquals("the older end page answers reread with 0", 0,
				shadowOf(older).getResultIntent().getIntExtra(IntentKeys.RESULT_CALLBACK_TYPE, -1));
	}

	@Test
	public void hotListShowsServerBooksAndGatesPaidOnes() throws Exception {
		// Type 0 is the list variant this test expects to hold the three server books.
		NewReadBookListActivity activity = Robolectric.buildActivity(NewReadBookListActivity.class,
				new Intent().putExtra(NewReadBookListActivity.activityTypeKey, 0)).setup().get();
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.new_read_book_list_recyclerview);
		ReadActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		item(list, find(list, "A Rainy Day")).performClick();
		assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Starting look-and-say and then cancelling with no result intent must leave the list
		// open.
		activity.openLookAndSay((NewReadBook) readerIntent().getSerializableExtra("SHOPPING_CART_LIST"));
		Intent say = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(say, Activity.RESULT_CANCELED, null); // closed without a result intent
		assertFalse(activity.isFinishing());
	}

	/**
	 * Downloads the free book through the store, then opens a second shelf screen that must list
	 * it first, from the server's shelf reply.
	 */
	@Test
	public void downloadedFreeBookIsOnTheServersShelf() throws Exception {
		BaseNewReadActivity activity = Robolectric.buildActivity(BaseNewReadActivity.class).setup().get();
		activity.findViewById(R.id.new_read_bookstore_tv).performClick();
		final RecyclerView store = (RecyclerView) activity.findViewById(R.id.new_read_bookstore_recyclerview);
		ReadActivityTest.waitFor(() -> store.getAdapter() != null && store.getAdapter().getItemCount() == 3);
		item(store, find(store, "The Little Cat")).performClick();
		ReadActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		ReadActivityTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_book_read_bt) != null);

		// A new shelf screen, so the list comes from a fresh load rather than the store activity's
		// state.
		RecyclerView shelf = (RecyclerView) Robolectric.buildActivity(BaseNewReadActivity.class).setup().get()
				.findViewById(R.id.new_read_bookself_recyclerview);
		ReadActivityTest.waitFor(() -> shelf.getAdapter() != null && find(shelf, "The Little Cat") == 0);
	}

	/** The app's billing class, keeping the order it is handed. */
	static class KeptOrder extends WxPayManager {
		/**
		 * The order object handed to pay, kept for the assertions.
		 */
		Object order;
		/**
		 * What the real pay call answered.
		 */
		boolean paid;

		@Override
		public boolean pay(Activity activity, Object order) {
			this.order = order;
			return paid = super.pay(activity, order);
		}
	}

	@Test
	public void payPageHandsTheServersOrderToBillingAndTheBookStaysLocked() throws Exception {
		KeptOrder billing = new KeptOrder();
		// Puts KeptOrder into the manager's static instance field so PayActivity picks it up; the
		// finally block sets the field to null again whatever happens.
		Field instance = WxPayManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, billing);
		try {
			PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("pay_book_id", "22")).setup().get();
			pay.findViewById(R.id.pay_activity_wechat_btn).performClick();
			// The order is built from a server reply, so the test waits until pay receives it.
			ReadActivityTest.waitFor(() -> billing.order != null);
		} finally {
			instance.set(null, null);
		}
		// The order arrives as a map of member id, book id and a price string with two decimals.
		Map<?, ?> order = (Map<?, ?>) billing.order;
		assertEquals("1001", order.get("memberId"));
		assertEquals("22", order.get("bookId"));
		assertEquals("6.00", order.get("price"));
		assertFalse("billing answers unpaid", billing.paid);
		// still locked: the hot list still sends the book to the pay page
		hotListShowsServerBooksAndGatesPaidOnes();
	}
}
