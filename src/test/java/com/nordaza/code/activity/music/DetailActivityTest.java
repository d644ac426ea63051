/*
 * Drives the music detail screen against a real UnitMusicService bound in-process, so the tests
 * can read the service's play state directly. setUp writes a two-unit map, one shared lyric file
 * and two one-byte mp3 files into the current listen-book folder, giving the activity a track list
 * to load. The tests check play and pause, next-track wrap-around, the alarm-clock round trip and
 * its replay through the alarm extra, the list and single play modes, lyric timestamp parsing, and
 * a demo login whose book is then downloaded.
 */
package com.nordaza.code.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordaza.code.TestApp;
import com.nordaza.code.activity.alarm.DeskClockMainActivity;
import com.nordaza.code.activity.user.OldLoginActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.musicentity.LyricLoadHelper;
import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.ktslib.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Rule
	public TestApp app = new TestApp();

	private UnitMusicService service;

	@Before
	public void setUp() throws Exception {
		// Every media source reports a 5000 ms duration and no preparation delay, so the shadow
		// player can prepare and play the dummy mp3 files at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		CurriculumConfig.init();
		// The folder comes from the library resource path, the app id and the current listen-book
		// id; playModesAndLyricTimes rebuilds the same path to load a.lrc, so the two must stay in
		// step.
		File dir = new File(KutingshuoLibrary.getInstance().getResourcePath() + "appid_" + CurriculumConfig.appId
				+ "_bookid_" + NetBookModel.getListenBookId());
		dir.mkdirs();
		// Both units point at a.lrc, so whichever track is current has lyrics.
		write(new File(dir, "map.xml"), "<map><unit id=\"1\" unitId=\"1\" bookId=\"9\" name=\"Song A\" mp3=\"a.mp3\" lrc=\"a.lrc\"/>"
				+ "<unit id=\"2\" unitId=\"2\" bookId=\"9\" name=\"Song B\" mp3=\"b.mp3\" lrc=\"a.lrc\"/></map>");
		// Two rows give three lyric lines because the second row carries two timestamps;
		// playModesAndLyricTimes expects 00:02.5 to read as 2500 ms and 00:04.25 as 4250 ms.
		write(new File(dir, "a.lrc"), "[00:01.00]Hello\n[00:02.5][00:04.25]Bye\n");
		write(new File(dir, "a.mp3"), "x");
		write(new File(dir, "b.mp3"), "x");
		service = Robolectric.setupService(UnitMusicService.class);
		Context app = RuntimeEnvironment.getApplication();
		// Registers this service's own binder, so the activity's bindService connects to the same
		// instance the assertions query.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, UnitMusicService.class), service.onBind(null));
	}

	/**
	 * Overwrites f with s using FileWriter's default charset.
	 */
	private static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}

	@Test
	public void playerPlaysPausesSwitchesTracksAndSetsAnAlarm() {
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// Idling lets the service connection and the track list load finish before the title is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = (TextView) activity.findViewById(R.id.music_title_tv);
		assertEquals("Song A", title.getText().toString());

		activity.findViewById(R.id.music_start_stop_iv).performClick();
		// The test's own messages treat state 1 as playing and 2 as paused.
		assertEquals(1, service.getPlayState());
		activity.findViewById(R.id.music_start_stop_iv).performClick();
		assertEquals(2, service.getPlayState());
		// Next moves from Song A to Song B and, as the assertion shows, starts playing even though
		// the player was paused.
		activity.findViewById(R.id.music_next_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, service.getPlayState());
		assertEquals("Song B", title.getText().toString());
		// With two tracks, next from index 1 wraps back to index 0.
		activity.findViewById(R.id.music_next_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("next wraps to the first track", "Song A", title.getText().toString());

		activity.findViewById(R.id.music_alarmclock_iv).performClick();
		assertEquals("the alarm screen pauses the music", 2, service.getPlayState());
		// The clock screen is opened for a result, and the music was paused first.
		Intent clock = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DeskClockMainActivity.class.getName(), clock.getComponent().getClassName());
		// The clock screen is built from the exact intent the detail screen sent, so any extras it
		// carries reach the set button.
		DeskClockMainActivity desk = Robolectric.buildActivity(DeskClockMainActivity.class, clock).setup().get();
		desk.findViewById(com.nordaza.ikb.R.id.desk_clock_set_btn).performClick();
		assertTrue(desk.isFinishing());
		// Setting the clock is expected to schedule an alarm whose PendingIntent reopens
		// DetailActivity with alarm=true.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DetailActivity.class.getName(), fired.getComponent().getClassName());
		assertTrue(fired.getBooleanExtra("alarm", false));

		// Stopping first means a state of 1 afterwards can only come from the alarm launch.
		service.stopMusic();
		Robolectric.buildActivity(DetailActivity.class, fired).setup();
		assertEquals("the alarm starts the player", 1, service.getPlayState());
		service.stopMusic();
		ReflectionHelpers.setStaticField(DetailActivity.class, "musicService", null); // a fresh process: not yet connected at the first onResume
		// With the static service cleared, the activity has no connection at its first onResume;
		// the assertion after idle expects it to start playback once the binding arrives.
		Robolectric.buildActivity(DetailActivity.class, new Intent(app(), DetailActivity.class).putExtra("alarm", true)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the alarm plays once the service connects", 1, service.getPlayState());
	}

	/**
	 * Shorthand for the Robolectric application context used as a Context.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void playModesAndLyricTimes() {
		// Three entries with the middle one unselected, to test skipping.
		List<MusicUnitEntity> list = new ArrayList<MusicUnitEntity>();
		for (int i = 0; i < 3; i++) {
			MusicUnitEntity m = new MusicUnitEntity();
			m.setSelect(i != 1);
			list.add(m);
		}
		// From index 0, list mode skips index 1 because it is unselected and answers 2; from index
		// 2 it wraps to 0.
		service.initMusicList(list, 0, 0L, 1);
		assertEquals("list mode skips unselected tracks", 2, service.nextIndex());
		service.initMusicList(list, 2, 0L, 1);
		assertEquals("and wraps", 0, service.nextIndex());
		// nextIndex does not move the current index, which is still 2, so single mode answers 2
		// again.
		service.setPlayMode(UnitMusicService.MODE_ONE);
		assertEquals("single mode repeats", 2, service.nextIndex());

		LyricLoadHelper lyrics = new LyricLoadHelper();
		lyrics.loadLyric(KutingshuoLibrary.getInstance().getResourcePath() + "appid_" + CurriculumConfig.appId
				+ "_bookid_" + NetBookModel.getListenBookId() + "/a.lrc");
		assertEquals(3, lyrics.getLyricSentences().size());
		assertEquals(1000, lyrics.getLyricSentences().get(0).getStartTime());
		assertEquals(2500, lyrics.getLyricSentences().get(1).getStartTime());
		assertEquals(4250, lyrics.getLyricSentences().get(2).getStartTime());
	}

	@Test
	public void demoLoginStoresTheListenBookWhoseDownloadListsTracksWithLyrics() throws Exception {
		// Logs in with the demo account through the old login screen; the agreement dialog must be
		// accepted before the form is used.
		OldLoginActivity login = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(com.nordaza.ikb.R.id.dialog_agreement_agree_bt).performClick();
		TestApp.fill(login, com.nordaza.ikb.R.id.user_login_id_edit, "demo");
		TestApp.fill(login, com.nordaza.ikb.R.id.user_login_pass_edit, "123456");
		login.findViewById(com.nordaza.ikb.R.id.user_login_bt).performClick();
		// The listen-book id reads "0" until login stores the account's book, so this waits for
		// the change.
		TestApp.await(() -> !"0".equals(NetBookModel.getListenBookId()));
		assertEquals("14", NetBookModel.getListenBookId());
		File dir = new File(KutingshuoLibrary.getInstance().getResourcePath() + "appid_" + CurriculumConfig.appId + "_bookid_14");
		// Empties the book 14 folder so the detail screen has to fetch the book again; a missing
		// folder skips the loop.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}

		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// Confirms the two dialogs the screen raises, one after the other.
		TestApp.dialogButton(R.id.dialog_ok_bt).performClick();
		TestApp.dialogButton(R.id.dialog_ok_bt).performClick();
		// The track list lives in the activity's popup window, not in the main layout.
		final ListView tracks = (ListView) activity.popupWindow.getContentView().findViewById(R.id.music_list_listview);
		TestApp.await(() -> tracks.getAdapter() != null);
		assertEquals(3, tracks.getAdapter().getCount());
		assertEquals("Track 1 Colours", ((TextView) activity.findViewById(R.id.music_title_tv)).getText().toString());
		ListView lyrics = (ListView) activity.findViewById(R.id.lyricshow);
		// The lyric list adds header views, so the line count comes from the wrapped adapter to
		// leave them out.
		assertEquals("the first track's three lyric lines", 3, ((HeaderViewListAdapter) lyrics.getAdapter()).getWrappedAdapter().getCount());
	}
}
