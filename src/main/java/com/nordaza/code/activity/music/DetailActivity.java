/*
 * Runs a per-book audio player page. It finds the book's unpacked resource folder, parses its map
 * file into a track list, restores the user's last track and position from the database, and binds
 * a music service that does the playback. Taps on the buttons, the track popup, the seek bar and
 * the dragged lyric list become service calls, while two broadcast receivers feed progress, length
 * and track changes back into the seek bar, time labels, title and highlighted lyric line. Track
 * list, position, mode and the service handle pass between the activity, the service connection
 * and the receivers through fields, several of them static. When the map file is missing the page
 * offers a download, and the download-finished broadcast reloads the list; leaving the page writes
 * the current track, lyric line, position and mode back to the database.
 */
package com.nordaza.code.activity.music;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordaza.code.activity.alarm.DeskClockMainActivity;
import com.nordaza.code.activity.music.adapter.LyricAdapter;
import com.nordaza.code.activity.music.adapter.MusicListAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.BookDB.UserUnitMusicDB;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.musicentity.LyricLoadHelper;
import com.nordaza.code.model.musicentity.LyricSentence;
import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.code.widget.XListView;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
	public static final int PLAY_STATE_PLAYING = 1;
	/**
	 * Static, so the service handle, saved records, mode and alarm flag outlive one instance of
	 * the page and are seen by any later one.
	 */
	private static UnitMusicService musicService = null;
	private static List<UserUnitMusicDB> userMusicRecords = null;
	/**
	 * 0 shows the one-mode icon and 1 the other mode icon; the value is sent to the service and
	 * saved on pause.
	 */
	private static int playMode = 1;
	/**
	 * Set when the page was opened with the alarm extra, and cleared by whichever of onResume or
	 * onServiceConnected first finds a connected service.
	 */
	private static boolean alarmTriggered = false;
	private static String userId = "";
	private static String bookId = "";
	private static String appId;
	private static DetailActivity instance = null;
	private static String mapXmlName = "";
	private static String mapXmlPath = "";
	private static String musicDirPath = "";
	private List<MusicUnitEntity> musicList = null;
	private int currentIndex = 0;
	/**
	 * Index of the highlighted lyric sentence; saved as the record's position and restored on the
	 * next visit.
	 */
	private int currentLyricIndex = 0;
	private SeekBar seekBar;
	private TextView currentTimeTv;
	private TextView durationTv;
	private ProgressReceiver progressReceiver = new ProgressReceiver();
	private XListView lyricList = null;
	private LinearLayout titleLayout = null;
	private LinearLayout backLayout = null;
	private LinearLayout extraLayout = null;
	private TextView titleTv = null;
	private ImageView modeIv = null;
	private ImageView previousIv = null;
	private ImageView startStopIv = null;
	private ImageView nextIv = null;
	private ImageView alarmClockIv = null;
	private ImageView shareIv = null;
	/**
	 * Track index before the last previous or next press, compared afterwards to skip reloading
	 * lyrics when the index did not move.
	 */
	private int lastIndex = 0;
	private LyricLoadHelper lyricLoader = new LyricLoadHelper();
	private LyricAdapter lyricAdapter = null;
	private List<LyricSentence> lyricSentences = new ArrayList<LyricSentence>();
	private LyricSentence currentSentence = null;
	public PopupWindow popupWindow = null;
	private ListView musicListView = null;
	private TextView allSelectedTv = null;
	private ImageView popupDismissIv = null;
	private boolean allSelected = true;
	/**
	 * Track length and playback position in milliseconds; the seek bar works in whole seconds, so
	 * both are divided by 1000 before use there.
	 */
	private long duration = 0;
	private long currentDuration = 0;
	private int unusedCounterA = 0;
	/**
	 * First visible lyric row while the user drags the lyric list; the drag seeks playback to that
	 * row's start time.
	 */
	private int firstVisibleLyric = 0;
	private View popupView = null;
	private MusicListAdapter musicListAdapter = null;
	private MusicBroadcast musicBroadcast = new MusicBroadcast();
	/**
	 * Id of the track last tapped in the popup; sharing falls back to the first track while it is
	 * empty.
	 */
	private String currentMusicId = "";
	private int unusedCounterB = 0;
	private RelativeLayout lyricLayout = null;
	private String currentTimeText = "";
	public String alarmExtra = null;
	public String alarmExtraKey = null;
	FileLoadInfo.DownLoadFileInterface downLoadFileInterface = null;
	public boolean fromAlarm = false;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		// Hands the list, the restored track, the position and the mode to the service. Auto-play
		// is turned off, so opening the page does not start sound by itself unless an alarm opened it.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			musicService = ((UnitMusicService.MusicBinder) service).getService();
			if (!CheckUtil.isEmpty(musicList)) {
				if (!CheckUtil.isEmpty(musicService)) {
					musicService.initMusicList(musicList, currentIndex, currentDuration,
							playMode);
					musicService.setAutoPlay(false);
					// Clearing the flag keeps onResume and later resumes from starting the alarm
					// playback a second time.
					if (alarmTriggered) {
						musicService.playMusic(currentIndex);
						musicService.setPlayState(1);
						highlightPlaying(currentIndex);
						alarmTriggered = false;
					}
				}
			}
		}
	};
	/**
	 * Last per-track status written by togglePlayPause; -1 until the first toggle.
	 */
	int playStatus = -1;
	private boolean serviceBound = false;

	static {
		// appId is read once when the class loads, before any resource path is built from it.
		CurriculumConfig.init();
		appId = CurriculumConfig.appId;
	}

	private void bindMusicService() {
		Intent intent = new Intent(this, UnitMusicService.class);
		// bindService returns at once; the list and position reach the service later, in
		// onServiceConnected.
		serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Lazily creates one object on the first call and returns that same object afterwards.
	 */
	public static DetailActivity getInstance() {
		if (instance == null) {
			instance = new DetailActivity();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addWindowFlags();
		setContentView(R.layout.detail_layout);
		setPageType(this, "3");
		// Receivers are registered before anything can start a download and are removed again in
		// onDestroy.
		registerReceivers();
		bindViews();
		// The popup and its list view must exist before loading, because setupMusicList sets its
		// adapter on that list view.
		initPopupWindow();
		userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// Saved records for the logged-in user; restorePlayback compares only the first one
		// against the tracks.
		userMusicRecords = UserUnitMusicDB.selectMode(userId);
		bookId = String.valueOf(NetBookModel.getListenBookId());
		// With appId A and book id 7 this gives appid_A_bookid_7/map.xml, relative to the
		// library's resource path.
		mapXmlName = "appid_" + appId + "_bookid_" + bookId + "/map.xml";
		mapXmlPath = KutingshuoLibrary.getInstance().getResourcePath() + mapXmlName;
		loadMusicXml(mapXmlPath);
		// Assigned after loadMusicXml, but read only when the user confirms the download dialog,
		// which happens after onCreate has returned.
		downLoadFileInterface = new FileLoadInfo.DownLoadFileInterface() {
			@Override
			public void getUnitSencentdataMsg(String msg) {

			}

			@Override
			public void fragmengSendBroadcast(ReadBook clickItemBean) {

			}

			@Override
			public void dialogNetStatusDialog(Context mContext, String msg) {
				BaseActivity.showNetStatusDialog(mContext, msg);
			}
		};

	}

	/**
	 * Shares the last tapped track, or the first track when none was tapped; without a network or
	 * an id the tap does nothing.
	 */
	private void shareMusic() {
		if (currentMusicId.compareTo("") == 0 && !CheckUtil.isEmpty(musicList)) {
			currentMusicId = musicList.get(0).getId();
		}
		if (isNetworkAvailable((Context) this)
				&& !CheckUtil.isEmpty(currentMusicId)) {
			shareResource(2, "2", currentMusicId);
		}
	}

	@Override
	protected void onInitData() {
	}

	/**
	 * Lets the page show over the lock screen, dismiss the keyguard, turn the screen on and keep
	 * it on, so a launch while the device is locked still shows the player.
	 */
	private void addWindowFlags() {
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * With the map file present the track list is parsed and playback restored; without it the
	 * user is asked to download the book's zip, or the page closes when offline. Called from
	 * onCreate and again by MusicBroadcast once a download finishes.
	 */
	private void loadMusicXml(String fileName) {
		if (new File(fileName).exists()) {
			musicList = UnitXML.getMusicXmlData(mapXmlName);
			// An empty parse result stops here and leaves the player without tracks.
			if (!CheckUtil.isEmpty(musicList)) {
				restorePlayback();
			}
		} else {
			if (isNetworkAvailable((Context) this)) {
				String dialogContent = "";
				// Only the dialog wording differs between Wi-Fi and other connections; both offer
				// the same download.
				if (NetworkUtils.isWifiConnected(DetailActivity.this)) {
					dialogContent = "下载课本资源才能播放哦!";
				} else {
					dialogContent = "未连接WIFI，是否下载!";
				}
				DialogManager.getInstance().showDialog(this, dialogContent, "", null, "下载", "取消",
						new DialogManager.DialogCallback() {
							@Override
							public void clickOk(String dialogEd) {
								FileLoadInfo.downLoadUtilZipMusic(DetailActivity.this, downLoadFileInterface,
										appId, bookId);
							}

							@Override
							public void clickCancel() {
								finish();
							}
						});
			} else {
				ToastUtil.toast("当前无网络,请连接网络!");
				finish();
			}
		}
	}

	/**
	 * Looks for the track whose unit and book ids match the first saved record of this user and
	 * resumes it at its saved lyric line, length, position and mode. With records but no match, or
	 * with no records, track 0 starts from zero with mode 0.
	 */
	private void restorePlayback() {
		if (!CheckUtil.isEmpty(musicList)) {
			if (!CheckUtil.isEmpty(userMusicRecords)) {
				int index = 0;
				for (int i = 0; i < musicList.size(); i++) {
					// Example: for a record with unit U2 and book B, and tracks with units U1, U2
					// and U3 in book B, the loop stops at i = 1.
					if (userId.compareTo(userMusicRecords.get(0).getUserid()) == 0
							&& musicList
									.get(i)
									.getUnitId()
									.compareTo(
											userMusicRecords.get(0).getUnitid()) == 0
							&& musicList
									.get(i)
									.getBookId()
									.compareTo(
											userMusicRecords.get(0).getBookid()) == 0) {
						index = i;
						startPlayback(
								index,
								userMusicRecords.get(0).getPositon(),
								userMusicRecords.get(0).getDuration(),
								userMusicRecords.get(0).getCurrentDuration(),
								userMusicRecords.get(0).getMusicmode());
						return;
					}
				}
				// index is still 0 here, because it only changes just before the early return.
				startPlayback(index, 0, 0, 0, 0);
			} else {
				startPlayback(0, 0, 0, 0, 0);
			}
		}
	}

	/**
	 * The fields are set before binding because onServiceConnected reads currentIndex,
	 * currentDuration and playMode; that callback runs after this method returns, so the service
	 * also receives the paths made absolute by prepareMusicPaths.
	 */
	private void startPlayback(int index, int lyricIndex, long duration,
			long currentProgress, int mode) {
		currentIndex = index;
		currentDuration = currentProgress;
		currentLyricIndex = lyricIndex;
		playMode = mode;
		this.duration = duration;
		bindMusicService();
		// Paths must be absolute before setupMusicList, whose lyric load checks the .lrc file on
		// disk.
		prepareMusicPaths();
		setupMusicList();

		refreshPlayerUi();

	}

	/**
	 * Builds the popup's adapter, marks the restored track with status 2, scrolls the popup to it
	 * and loads its lyrics.
	 */
	private void setupMusicList() {
		if (!CheckUtil.isEmpty(musicList)) {
			musicListAdapter = new MusicListAdapter(this,
					new MusicListAdapter.OnMusicItemListener() {
						@Override
						public void onItemPlay(int index) {
							// The id is stored only for an index inside the list; playMusicAt
							// checks the bound on its own.
							if (musicList.size() > index) {
								currentMusicId = musicList.get(index).getId();
							}
							playMusicAt(index);
						}

						@Override
						public void onItemSelect(int index) {
							// Flipping selection also pushes the list to the service through
							// updateMusicList, so the service sees which tracks are selected.
							if (!CheckUtil.isEmpty(musicList)) {
								if (musicList.get(index).isSelect()) {
									musicList.get(index).setSelect(false);
								} else {
									musicList.get(index).setSelect(true);
								}
							}
							musicListAdapter.setMusicList(musicList);
							musicListAdapter.notifyDataSetChanged();
							checkAllSelected();
							if (!CheckUtil.isEmpty(musicService)) {
								musicService.updateMusicList(musicList);
							}
						}
					});
			musicList.get(currentIndex).setPlaying(true);
			// Status 2 makes a later tap on this not yet started track in playMusicAt stop and
			// play it from the start.
			musicList.get(currentIndex).setPlayStatus(2);

			musicListAdapter.setMusicList(musicList);
			musicListView.setAdapter(musicListAdapter);

			scrollToCurrent();

			loadLyricFor(currentIndex);
		}
	}

	/**
	 * Keeps the current track three rows below the top of the popup list, reusing the first row's
	 * pixel offset. Example: index 7 selects row 4, while indexes 0 to 3 leave the list where it
	 * is.
	 */
	private void scrollToCurrent() {
		int firstTop = 0;
		View firstChild = musicListView.getChildAt(0);
		if (firstChild != null) {
			firstTop = firstChild.getTop();
		}
		if (currentIndex - 3 > 0) {
			musicListView.setSelectionFromTop(currentIndex - 3, firstTop);
		}
	}

	/**
	 * Only ever clears allSelected, when some track is unselected; it becomes true again only
	 * through the select-all row or prepareMusicPaths.
	 */
	private void checkAllSelected() {
		if (!CheckUtil.isEmpty(musicList)) {
			for (int i = 0; i < musicList.size(); i++) {
				if (!musicList.get(i).isSelect()) {
					allSelected = false;
					updateSelectAllIcon();
				}
			}
		}
	}

	/**
	 * Turns each track's relative mp3, lrc and image names into paths under the book folder and
	 * selects every track. Example: an mp3 named u1.mp3 becomes the resource path plus
	 * appid_A_bookid_7/u1.mp3.
	 */
	private void prepareMusicPaths() {
		musicDirPath = KutingshuoLibrary.getInstance().getResourcePath()
				+ "appid_" + appId + "_bookid_" + bookId + "/";
		if (!CheckUtil.isEmpty(musicList)) {

			for (int i = 0; i < musicList.size(); i++) {
				musicList.get(i).setSelect(true);
				musicList.get(i).setMp3(musicDirPath + musicList.get(i).getMp3());
				musicList.get(i).setLrc(musicDirPath + musicList.get(i).getLrc());
				musicList.get(i).setImg_url(
						musicDirPath + musicList.get(i).getImg_url());
			}
			allSelected = true;
		}
	}

	@TargetApi(23)
	private void bindViews() {
		titleLayout = (LinearLayout) findViewById(R.id.music_title_layout);
		titleTv = (TextView) findViewById(R.id.music_title_tv);
		titleLayout.setOnClickListener(this);

		backLayout = (LinearLayout) findViewById(R.id.music_back_layout);
		backLayout.setOnClickListener(this);

		/**
		 * 分享
		 */
		shareIv = (ImageView) findViewById(R.id.music_share_iv);
		shareIv.setOnClickListener(this);

		lyricList = (XListView) findViewById(R.id.lyricshow);
		lyricList.setPullRefreshEnable(false);
		lyricLayout = (RelativeLayout) findViewById(R.id.lrclistview_layout);
		View headAndFootView = LayoutInflater.from(this).inflate(
				R.layout.music_head_or_foot_view, null);
		lyricList.addHeaderView(headAndFootView, null, true);
		lyricList.addFooterView(headAndFootView, null, true);
		// Read once here, after the header is added; the touch handler uses it to keep the lyric
		// index in range.
		final int headerCount = lyricList.getHeaderViewsCount();

		lyricList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					// With at least one header the test keeps firstVisibleLyric below the sentence
					// count, so the get calls below stay in range. Example: 10 sentences and 1
					// header allow rows 0 to 9.
					firstVisibleLyric = lyricList.getFirstVisiblePosition();
					if (firstVisibleLyric + headerCount <= lyricSentences
							.size()) {
						if (!CheckUtil.isEmpty(lyricAdapter)) {
							lyricAdapter.setCurrentIndex(firstVisibleLyric);
							lyricAdapter.notifyDataSetChanged();
						}
						if (!CheckUtil.isEmpty(musicService)) {
							// A playing or paused track (states 1 and 2) is seeked directly; in
							// state 0 only the service's stored position is changed.
							if (musicService.getPlayState() == 1
									|| musicService.getPlayState() == 2) {
								musicService
										.seekTo((int) lyricSentences.get(
												firstVisibleLyric)
												.getStartTime());
							} else if (musicService.getPlayState() == 0) {
								musicService
										.setCurrentPosition((long) ((int) lyricSentences
												.get(firstVisibleLyric)
												.getStartTime()));
							}
						}
						currentTimeText = TimeFormatter
								.format((int) lyricSentences.get(firstVisibleLyric)
										.getStartTime());
						currentTimeTv.setText(currentTimeText);
						// Start times are in milliseconds and the seek bar in seconds, so a start
						// of 12500 ms sets progress 12.
						seekBar.setProgress((int) lyricSentences.get(
								firstVisibleLyric).getStartTime() / 1000);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the list free to scroll as usual.
				return false;
			}
		});

		modeIv = (ImageView) findViewById(R.id.music_mode_iv);
		previousIv = (ImageView) findViewById(R.id.music_previous_iv);
		startStopIv = (ImageView) findViewById(R.id.music_start_stop_iv);
		nextIv = (ImageView) findViewById(R.id.music_next_iv);
		alarmClockIv = (ImageView) findViewById(R.id.music_alarmclock_iv);

		modeIv.setOnClickListener(this);
		previousIv.setOnClickListener(this);
		startStopIv.setOnClickListener(this);
		nextIv.setOnClickListener(this);
		alarmClockIv.setOnClickListener(this);

		durationTv = (TextView) findViewById(R.id.tvDuration);

		currentTimeTv = (TextView) findViewById(R.id.music_current_time);
		seekBar = (SeekBar) findViewById(R.id.pbDuration);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress set from code, such as the receiver's updates, must not seek again.
				if (!fromUser)
					return;

				if (!CheckUtil.isEmpty(musicService)) {
					musicService.seekToSecond(progress);
				}
				if (!CheckUtil.isEmpty(duration)
						&& !CheckUtil.isEmpty(lyricAdapter)) {

					// Seconds back to milliseconds: progress 42 becomes 42000 for the time label
					// and the lyric lookup.
					int currentMillSeconds = DetailActivity.this.seekBar
							.getProgress() * 1000;
					if (progress != 0) {
						currentTimeText = TimeFormatter
								.format(currentMillSeconds);
						currentTimeTv.setText(currentTimeText);
					}

					int lyricIndex = findLyricIndex(currentMillSeconds, duration);

					lyricAdapter.setCurrentIndex(lyricIndex);
					lyricAdapter.notifyDataSetChanged();
					// scrollLyric sees a new index here and places the row before it at the top.
					scrollLyric(lyricIndex);

				}
			}
		});
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Scrolls the lyric list back to the row recorded by the last drag, keeping the pixel offset
	 * of the current first row.
	 */
	private void restoreLyricScroll() {
		int firstTop = 0;
		View firstChild = lyricList.getChildAt(0);
		if (firstChild != null) {
			firstTop = firstChild.getTop();
		}
		lyricList.setSelectionFromTop(firstVisibleLyric, firstTop);
	}

	/**
	 * Seek bar max and progress are in seconds: a length of 95000 and a position of 42000 give max
	 * 95 and progress 42. The title line requires currentIndex to be inside musicList.
	 */
	private void refreshPlayerUi() {
		currentTimeTv.setText(TimeFormatter
				.format(currentDuration));
		durationTv.setText(TimeFormatter.format(duration));
		seekBar.setMax((int) duration / 1000);
		seekBar.setProgress((int) currentDuration / 1000);
		titleTv.setText(musicList.get(currentIndex).getName());
		if (playMode == 0) {
			modeIv.setImageResource(R.mipmap.icon_music_one_mode);
		} else {
			modeIv.setImageResource(R.mipmap.icon_music_mode);
		}
		updateSelectAllIcon();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The OR keeps a flag set by an earlier intent that found no service yet; the extra is
		// removed so a later resume with the same intent does not trigger again.
		alarmTriggered = alarmTriggered || this.getIntent().getBooleanExtra("alarm", false);
		this.getIntent().removeExtra("alarm");
		// Binding is asynchronous, so on the first resume the service may still be null, and
		// onServiceConnected then starts the alarm playback instead.
		if (alarmTriggered && !CheckUtil.isEmpty(musicService)) {
			// State 1 is playing; a track that is already playing is not restarted.
			if (musicService.getPlayState() != 1) {
				musicService.playMusic(currentIndex);
				musicService.setPlayState(1);
				highlightPlaying(currentIndex);
			}
			alarmTriggered = false;
		}
		alarmExtra = getIntent().getStringExtra(" ");

	}

	/**
	 * Marks the track as playing with status 1 when the index is in range; the pause icon is shown
	 * either way.
	 */
	private void highlightPlaying(int index) {
		if (!CheckUtil.isEmpty(musicList) && index < musicList.size()) {
			musicList.get(index).setPlaying(true);
			musicList.get(index).setPlayStatus(1);
		}
		startStopIv.setImageResource(R.mipmap.icon_music_pause);
	}

	/**
	 * Three service actions go to progressReceiver and the zip-finished action goes to
	 * musicBroadcast.
	 */
	private void registerReceivers() {
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_update_progress");
		filter.addAction("action_update_duration");
		filter.addAction("action_update_current_music");
		registerReceiver(progressReceiver, filter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IntentKeys.ACTION_DOWNLOAD_ZIP_FINISH);
		registerReceiver(this.musicBroadcast, intentFilter);
	}

	/**
	 * Saves one record per user so restorePlayback can resume the same track, lyric line, position
	 * and mode on the next visit. An empty table is initialised and gets a plain save; otherwise
	 * saveOrReplace keys the write by user id.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!CheckUtil.isEmpty(musicList) && currentIndex < musicList.size()) {
			UserUnitMusicDB record = new UserUnitMusicDB();
			// Read fresh from preferences; this local shadows the static userId.
			String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
			record.setUserid(userId);
			record.setUnitid(musicList.get(currentIndex).getUnitId());
			record.setMusicmode(playMode);
			record.setDuration(duration);
			record.setCurrentDuration(currentDuration);
			record.setBookid(musicList.get(currentIndex).getBookId());
			record.setPositon(currentLyricIndex);
			if (CheckUtil.isEmpty(UserUnitMusicDB.selectAll())) {
				UserUnitMusicDB.initTable();
				UserUnitMusicDB.save(record);
			} else {
				UserUnitMusicDB.saveOrReplace(record, userId);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An alarm that never reached a connected service does not start a later page.
		alarmTriggered = false;
		unregisterReceiver(progressReceiver);
		unregisterReceiver(this.musicBroadcast);
		// Unbinding only happens when this page bound the service.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	/**
	 * Only the first press of the back key is handled: a playing track is
	 * stopped, the popup closes, and the page finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!CheckUtil.isEmpty(musicService)
					&& musicService.getPlayState() == 1) {
				musicService.stopMusic();
			}

			if (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initPopupWindow() {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.music_list_popupwindow_layout, null);
		RelayoutViewTool.relayoutViewWithScale(popupView, Library.screenWidthScale);
		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a background drawable, outside touches and the focusable popup let a touch outside
		// or the back key close it, and the dismiss listener then undoes the dimming applied in
		// togglePopup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});

		musicListView = (ListView) popupView
				.findViewById(R.id.music_list_listview);
		allSelectedTv = (TextView) popupView
				.findViewById(R.id.music_list_all_selected_tv);
		popupView.findViewById(R.id.music_list_all_selected_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag flips together with every track, and the new selection goes to
						// the adapter and to the service.
						if (allSelected) {
							selectAll(false);
							allSelected = false;
						} else {
							selectAll(true);
							allSelected = true;
						}
						if (!CheckUtil.isEmpty(musicListAdapter)) {
							musicListAdapter.setMusicList(musicList);
							musicListAdapter.notifyDataSetChanged();
						}
						updateSelectAllIcon();
						if (!CheckUtil.isEmpty(musicService)) {
							musicService.updateMusicList(musicList);
						}
					}
				});

		popupDismissIv = (ImageView) popupView
				.findViewById(R.id.music_pupwindow_dismiss_iv);
		popupView.findViewById(R.id.music_pupwindow_dismiss_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CheckUtil.isEmpty(popupWindow)
								&& popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
		popupWindow.setAnimationStyle(R.style.Music_Animation);
	}

	/**
	 * Changes the alpha of the whole activity window; 1.0 is fully opaque.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	private void updateSelectAllIcon() {
		if (!CheckUtil.isEmpty(musicList)) {
			Drawable imgWithSelect;
			if (allSelected) {
				imgWithSelect = getResources().getDrawable(
						R.mipmap.icon_music_list_select);
			} else {
				imgWithSelect = getResources().getDrawable(
						R.mipmap.icon_music_noselect);
			}
			// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
			// applied first.
			imgWithSelect.setBounds(0, 0,
					imgWithSelect.getMinimumWidth(),
					imgWithSelect.getMinimumHeight());
			allSelectedTv.setCompoundDrawables(imgWithSelect, null, null, null);
		}
	}

	private void selectAll(boolean isSelect) {
		if (!CheckUtil.isEmpty(musicList)
				&& !CheckUtil.isEmpty(musicList)) {
			for (int i = 0; i < musicList.size(); i++) {
				musicList.get(i).setSelect(isSelect);
			}
		}
	}

	/**
	 * A track not yet marked playing is started from position 0 after the other tracks are
	 * cleared. For a track already marked, its status decides: 0 resumes, 1 only closes the popup,
	 * 2 stops and plays it anew.
	 */
	private void playMusicAt(int index) {
		if (!CheckUtil.isEmpty(musicList) && index < musicList.size()) {
			if (!musicList.get(index).isPlaying()) {
				titleTv.setText(musicList.get(index).getName());
				startStopIv.setImageResource(R.mipmap.icon_music_pause);
				loadLyricFor(index);

				clearPlayingFlags();

				musicList.get(index).setPlaying(true);
				musicList.get(index).setPlayStatus(1);
				musicListAdapter.setMusicList(musicList);
				musicListAdapter.notifyDataSetChanged();
				if (!CheckUtil.isEmpty(musicService)) {
					musicService.stopMusic();
					// The position is reset after stopping so the new track does not inherit the
					// old track's offset.
					musicService.setCurrentPosition(0L);
					musicService.playMusic(index);
				}

			} else {
				if (musicList.get(index).getPlayStatus() == 0) {
					musicList.get(index).setPlayStatus(1);
					musicListAdapter.setMusicList(musicList);
					musicListAdapter.notifyDataSetChanged();

					if (!CheckUtil.isEmpty(musicService)) {
						musicService.resumeMusic();
					}
					startStopIv.setImageResource(R.mipmap.icon_music_pause);
				} else if (musicList.get(index).getPlayStatus() == 1) {

					if (!CheckUtil.isEmpty(popupWindow)
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				} else if (musicList.get(index).getPlayStatus() == 2) {
					startStopIv.setImageResource(R.mipmap.icon_music_pause);
					clearPlayingFlags();
					musicList.get(index).setPlaying(true);
					musicList.get(index).setPlayStatus(1);
					musicListAdapter.setMusicList(musicList);
					musicListAdapter.notifyDataSetChanged();

					if (!CheckUtil.isEmpty(musicService)) {
						musicService.stopMusic();
						musicService.playMusic(index);
					}
				}
			}
		}
	}

	/**
	 * Clears only the playing flag; callers then set the flag and status of the new track.
	 */
	private void clearPlayingFlags() {
		if (!CheckUtil.isEmpty(musicList)) {
			for (int i = 0; i < musicList.size(); i++) {
				musicList.get(i).setPlaying(false);
			}
		}
	}

	/**
	 * Parses the track's .lrc file and shows it at currentLyricIndex; the adapter is created on
	 * the first successful load and refilled after that. A missing file or empty parse only logs
	 * and leaves the adapter unchanged; index must be in range and the path absolute.
	 */
	private void loadLyricFor(int index) {
		if (new File(musicList.get(index).getLrc()).exists()) {
			lyricLoader.loadLyric(musicList.get(index).getLrc());
			lyricSentences = lyricLoader.getLyricSentences();
			if (!CheckUtil.isEmpty(lyricSentences)) {
				if (CheckUtil.isEmpty(lyricAdapter)) {
					lyricAdapter = new LyricAdapter(this);
					lyricAdapter.setLyricSentences(lyricSentences);
					lyricAdapter.setCurrentIndex(this.currentLyricIndex);
					lyricList.setAdapter(lyricAdapter);
				} else {
					lyricAdapter.setLyricSentences(lyricSentences);
					lyricAdapter.setCurrentIndex(this.currentLyricIndex);
					lyricAdapter.notifyDataSetChanged();
				}
				scrollLyric(currentLyricIndex);
			} else {
				Log.i("info", "歌词解析失败");
			}
		} else {
			Log.i("info", "歌词文件不存在");
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.music_title_layout) {
			togglePopup();
		} else if (viewId == R.id.music_back_layout) {
			closePlayer();
		} else if (viewId == R.id.music_share_iv) {
			shareMusic();
		} else if (viewId == R.id.music_mode_iv) {
			toggleMode();
		} else if (viewId == R.id.music_previous_iv) {
			// Direction 0 means previous and 1 means next.
			switchMusic(0);
		} else if (viewId == R.id.music_start_stop_iv) {
			togglePlayPause(currentIndex);
		} else if (viewId == R.id.music_next_iv) {
			switchMusic(1);
		} else if (viewId == R.id.music_alarmclock_iv) {
			// Playback is paused while the alarm page is open; onActivityResult resumes it for
			// request code 123.
			if (!CheckUtil.isEmpty(musicService)
					&& musicService.getPlayState() == 1) {
				musicService.pauseMusic();
			}
			Intent intent = new Intent(this, DeskClockMainActivity.class);
			intent.putExtra(alarmExtraKey, alarmExtra);
			startActivityForResult(intent, 123);
		}
	}

	/**
	 * Forcing the service state to 0 first makes togglePlayPause take its play branch, so the
	 * chosen track starts from position 0 instead of being paused. Indexes wrap: with 5 tracks,
	 * next from 4 goes to 0 and previous from 0 goes to 4.
	 */
	private void switchMusic(int direction) {
		if(!CheckUtil.isEmpty(musicList)){
			if (!CheckUtil.isEmpty(musicService)) {
				musicService.setPlayState(0);
				musicService.setCurrentPosition(0L);
			}
			lastIndex = this.currentIndex;
			switch (direction) {
			case 0:
				if (this.currentIndex - 1 < 0) {
					this.currentIndex = this.musicList.size() - 1;
					togglePlayPause(this.currentIndex);
				} else {
					this.currentIndex -= 1;
					togglePlayPause(this.currentIndex);
				}
				break;
			case 1:
				if (this.currentIndex + 1 < this.musicList.size()) {
					togglePlayPause(this.currentIndex + 1);
					this.currentIndex += 1;
				} else {
					togglePlayPause(0);
					this.currentIndex = 0;
				}
				break;
			}
			startStopIv.setImageResource(R.mipmap.icon_music_pause);
			// A one-track list wraps onto itself, so its lyrics are not reloaded.
			if (lastIndex != currentIndex) {
				loadLyricFor(currentIndex);
			}
			if (!CheckUtil.isEmpty(musicList) && currentIndex < musicList.size()) {
				clearPlayingFlags();
				musicList.get(currentIndex).setPlaying(true);
				musicList.get(currentIndex).setPlayStatus(1);
				titleTv.setText(musicList.get(currentIndex).getName());
			}
		}
	}

	/**
	 * Flips between modes 0 and 1, updates the icon and tells the service; any other value is left
	 * as it is but is still sent.
	 */
	private void toggleMode() {
		if (playMode == 0) {
			playMode = 1;
			modeIv.setImageResource(R.mipmap.icon_music_mode);
		} else if (playMode == 1) {
			playMode = 0;
			modeIv.setImageResource(R.mipmap.icon_music_one_mode);
		}
		if (!CheckUtil.isEmpty(musicService)) {
			musicService.setPlayMode(playMode);
		}
	}

	/**
	 * Rebuilds the popup when closePlayer or the back key has dropped it, dims the window to
	 * 150/255 (about 0.59) while it shows, then refreshes the list and scrolls it to the current
	 * track. The four-argument showAsDropDown needs API 19.
	 */
	@TargetApi(19)
	private void togglePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			if (CheckUtil.isEmpty(popupWindow)) {
				initPopupWindow();
			}
			setWindowAlpha(150 / 255f);
			popupWindow.showAsDropDown(
					findViewById(R.id.music_title_layout), 0, 0, 1);
			if (!CheckUtil.isEmpty(musicListAdapter)) {
				musicListAdapter.setMusicList(musicList);
				musicListAdapter.notifyDataSetChanged();
			}
			scrollToCurrent();
		}
	}

	/**
	 * Stops only a playing track (state 1) before finishing; a paused track is not stopped here.
	 */
	private void closePlayer() {
		if (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		if (!CheckUtil.isEmpty(musicService)
				&& musicService.getPlayState() == 1) {
			musicService.stopMusic();
		}
		finish();

	}

	/**
	 * Maps the service state to the next action: 0 plays the track when its mp3 file exists, 1
	 * pauses, 2 resumes. The resulting status, or the previous value for any other state, is
	 * stored on the track; nothing happens while the service is unbound.
	 */
	private void togglePlayPause(int index) {
		if (!CheckUtil.isEmpty(musicService)) {
			switch (musicService.getPlayState()) {
			case 0:
				if (new File(musicList.get(index).getMp3()).exists()) {
					musicService.stopMusic();
					musicService.playMusic(index);
				}

				startStopIv.setImageResource(R.mipmap.icon_music_pause);
				playStatus = 1;
				break;
			case 1:
				musicService.pauseMusic();

				startStopIv.setImageResource(R.mipmap.icon_music_play);

				playStatus = 0;
				break;
			case 2:
				musicService.resumeMusic();

				startStopIv.setImageResource(R.mipmap.icon_music_pause);
				playStatus = 1;
				break;
			default:
				break;
			}
			musicList.get(index).setPlayStatus(playStatus);
		}
	}

	/**
	 * Only a change of sentence touches the adapter and the scroll; because currentLyricIndex is
	 * assigned first, scrollLyric takes its same-index branch.
	 */
	private void updateLyricPosition(long current, long duration) {
		int newLyricIndex = findLyricIndex(current, duration);
		if (this.currentLyricIndex != newLyricIndex) {
			this.currentLyricIndex = newLyricIndex;
			if (!CheckUtil.isEmpty(lyricAdapter)) {
				lyricAdapter.setCurrentIndex(this.currentLyricIndex);
				lyricAdapter.notifyDataSetChanged();
			}
			scrollLyric(this.currentLyricIndex);
		}
	}

	/**
	 * An index equal to currentLyricIndex is placed at the top. A new index is stored and the row
	 * before it is placed at the top, so the previous line stays in view; a new index 0 is not
	 * scrolled. The first child's pixel offset is kept.
	 */
	private void scrollLyric(int index) {
		int firstTop = 0;
		View firstChild = lyricList.getChildAt(0);
		if (firstChild != null) {
			firstTop = firstChild.getTop();
		}
		if (index == currentLyricIndex) {
			lyricList.setSelectionFromTop(index, firstTop);
		} else {
			currentLyricIndex = index;
			if (index >= 1) {
				lyricList.setSelectionFromTop(index - 1, firstTop);
			}
		}
	}

	/**
	 * Returns the sentence that starts before the position and whose successor starts after it, or
	 * the last sentence once its start is passed, and 0 when the position is at or past duration
	 * or there are no sentences. Example with starts 0, 5000 and 12000 and a duration of 60000:
	 * 7000 gives 1, 13000 gives 2, and 5000 passes neither strict test and gives 0.
	 */
	public int findLyricIndex(long currentPosition, long duration) {
		int lyricIndex = 0;
		if (currentPosition < duration) {
			for (int i = 0; i < this.lyricSentences.size(); i++) {
				if (i < lyricSentences.size() - 1) {
					if (currentPosition < this.lyricSentences.get(i)
							.getStartTime() && i == 0) {
						lyricIndex = i;
					}
					if (currentPosition > this.lyricSentences.get(i)
							.getStartTime()
							&& currentPosition < this.lyricSentences.get(i + 1)
									.getStartTime()) {
						lyricIndex = i;
					}
				}
				if (i == this.lyricSentences.size() - 1
						&& currentPosition > this.lyricSentences.get(i)
								.getStartTime()) {
					lyricIndex = i;
				}
			}
		}
		return lyricIndex;
	}

	/**
	 * Applies the service's broadcasts to this page's fields and views, on the main thread where
	 * dynamically registered receivers run.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_update_progress".equals(action)) {
				// Both values come from this one intent, and each keeps its old value when its
				// extra is absent.
				currentDuration = intent.getLongExtra("action_update_progress",
						currentDuration);
				duration = intent
						.getLongExtra(
								"action_update_duration",
								duration);
				// A zero position leaves the label and seek bar as they were; this setProgress is
				// not from the user, so the seek bar listener does not seek.
				if (currentDuration > 0) {
					currentTimeTv.setText(TimeFormatter
							.format(currentDuration));
					seekBar.setProgress((int) (currentDuration / 1000));
				}

				updateLyricPosition(currentDuration, duration);
			} else if ("action_update_current_music"
					.equals(action)) {
				// Announces the track the service now plays; the lyric index is reset to 0 before
				// loading so the new lyrics start at the top.
				int index = intent
						.getIntExtra(
								"action_update_current_music",
								0);
				if (!CheckUtil.isEmpty(musicList)
						&& index >= 0 && index < musicList.size()) {
					currentIndex = index;
					currentLyricIndex = 0;
					loadLyricFor(currentIndex);
					clearPlayingFlags();
					musicList.get(currentIndex).setPlaying(true);
					musicList.get(currentIndex).setPlayStatus(1);
					titleTv.setText(musicList.get(currentIndex).getName());
					// The list is refreshed only while the popup shows; togglePopup refreshes it
					// again when the popup opens.
					if (!CheckUtil.isEmpty(musicListAdapter)
							&& !CheckUtil.isEmpty(popupWindow)
							&& popupWindow.isShowing()) {
						musicListAdapter.setMusicList(musicList);
						musicListAdapter.notifyDataSetChanged();
					}
				}
			} else if ("action_update_duration"
					.equals(action)) {
				// Both values are read here as int extras that default to 0, and the seek bar max
				// is reset in seconds.
				duration = intent.getIntExtra(
						"action_update_duration", 0);
				currentDuration = intent.getIntExtra(
						"update_current_duration", 0);

				durationTv.setText(TimeFormatter.format(duration));
				currentTimeTv
						.setText(TimeFormatter.format(currentDuration));
				seekBar.setMax((int) (duration / 1000));
			}
		}
	}

	/**
	 * Turns the downloaded zip path into the unpacked folder's map file and loads it, so a/b.zip
	 * becomes a/b/map.xml. Intents without a path, or whose path lacks .zip, are ignored.
	 */
	public class MusicBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().compareTo(IntentKeys.ACTION_DOWNLOAD_ZIP_FINISH) == 0) {
				String url = intent.getStringExtra(IntentKeys.EXTRA_DOWNLOAD_ZIP_PATH);
				if (url == null) {
					return;
				}
				int startIndex = url.indexOf(".zip");
				if (startIndex < 0) {
					return;
				}
				url = url.substring(0, startIndex);
				url = url + "/map.xml";
				loadMusicXml(url);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resumes only a track paused while the alarm page was open (state 2).
		if(requestCode == 123){
			if(!CheckUtil.isEmpty(musicService)&&musicService.getPlayState() == 2)
				musicService.resumeMusic();
		}
	}

	@Override
	public void onStart() {

		super.onStart();
	}

}
