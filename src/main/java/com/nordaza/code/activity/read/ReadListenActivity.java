/*
 * Read-along screen for one unit of a book. It loads the unit's sentences from XML and the
 * learner's course records, shows sentence images in a pager and sentence text in a list, and
 * plays each sentence's MP3 through the static SpeechPlayer. pointIndex is the cursor that the
 * pager, the list and playback share; onPointChanged and onPageSelected move it, alternating on
 * the shared ignoreScroll flag. A Timer task runs every 500 ms, and touches fade the play button
 * back in through fadePlayButton. Pausing recomputes the ReadBook's read count and average score
 * and saves it; stopping stores pointIndex in preferences.
 */
package com.nordaza.code.activity.read;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nordaza.code.activity.read.adapter.ReadListenAdapter;
import com.nordaza.code.activity.read.adapter.ReadListenListView;
import com.nordaza.code.activity.read.adapter.ReadListenPager;
import com.nordaza.code.activity.read.adapter.ReadListenSentenceAdapter;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ImageUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReadListenActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Both the first delay and the repeat period of the timer task, in milliseconds.
	 */
	public static final int TIMER_PERIOD_MS = 500;
	/**
	 * Fade length fadePlayButton falls back to when it is given a duration of zero or less.
	 */
	public static final int DEFAULT_FADE_MS = 2000;
	/**
	 * Short fade used when a touch, or a tap on a nearly invisible play button, brings the button
	 * back.
	 */
	public static final int QUICK_FADE_MS = 200;
	ReadListenPager pager = null;

	private ReadListenAdapter adapter = null;
	ImageView playButton = null;
	ReadListenListView listView = null;
	ReadListenSentenceAdapter listAdapter = null;

	private String unusedPath = "";
	public String bookPath = "";
	public NetUnitModel unitModel = new NetUnitModel();
	public List<SentenceXML> sentences = new ArrayList<SentenceXML>();
	public List<NewCourseModel> courseList = null;
	public int unitIndex = 0;
	public int pointIndex = 0;
	/**
	 * Set to -1 on resume and pause and to 1 once onClick has stopped the player; togglePlayback
	 * itself goes by SpeechPlayer.getState, not this field.
	 */
	public int playState = -1;
	private ReadBook readBook = null;
	boolean pendingPageSync = false;
	boolean pendingListSync = false;
	/**
	 * Starts true, so the onPointChanged(pointIndex) call that ends initData only clears the flag
	 * and does not scroll the list.
	 */
	boolean ignoreScroll = true;

	private boolean autoFade = true;
	private Timer timer = null;
	/**
	 * Wall-clock milliseconds of the last touch or resume, or of a fade-in request on a fully
	 * opaque button.
	 */
	long lastTouchTime = 0;
	/**
	 * Built with the field initializers so initTimer can schedule it; a TimerTask can be scheduled
	 * only once, and a second schedule throws IllegalStateException.
	 */
	private TimerTask timerTask = new ReadListenTimerTask(this);
	/**
	 * A no-argument Handler binds to the looper of the creating thread, which for an activity is
	 * the main thread.
	 */
	protected final Handler handler = new Handler();

	private AlphaAnimation fadeAnimation = null;
	/**
	 * Once true, a fade-in starts from the button's current alpha instead of 0.1.
	 */
	boolean fadeStarted = false;

	/**
	 * Decoded images keyed by their path under bookPath. Entries are removed only by
	 * clearBitmapCache in onDestroy.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.study_readlistener_activity);
		pager = (ReadListenPager) findViewById(R.id.study_read_listen_pager);
		listView = (ReadListenListView) findViewById(R.id.study_read_listen_list);
		listView.setContextA(this);
		playButton = (ImageView) findViewById(R.id.study_read_listen_button);
		playButton.setOnClickListener(this);
		findViewById(R.id.study_read_lookandsay).setOnClickListener(this);
		findViewById(R.id.study_read_listen_back).setOnClickListener(this);
		initTimer();
		initData();
	}

	private boolean initData() {
		// The intent must carry the ReadBook under SHOPPING_CART_LIST and the unit under
		// ACTIVITY_INTENT_READLISTEN_BOOK; readBook is dereferenced below whenever sentences or
		// course records exist.
		readBook = (ReadBook) getIntent().getSerializableExtra("SHOPPING_CART_LIST");
		unitModel = (NetUnitModel) getIntent().getSerializableExtra("ACTIVITY_INTENT_READLISTEN_BOOK");
		if (!CheckUtil.isEmpty(unitModel)) {
			// bookPath is built once. For example, curriculumId 3, book 12 and unit 7 give
			// "curriculum_3_book_12_unit_7/". That prefix goes before the unit XML path, and after
			// the library resource path for MP3 and image files.
			if (CheckUtil.isEmpty(bookPath)) {
				DebugConfig.init();
				bookPath = "curriculum_" + DebugConfig.curriculumId + "_book_" + unitModel.getBookId() + "_unit_" + unitModel.getId() + "/";
			}
			// Only the unit XML at unitIndex is loaded, and nothing in this class changes
			// unitIndex from 0.
			sentences = SentenceXML.getReadPointXMLSentenceData(bookPath + unitModel.getUnitXMLs().get(unitIndex).getUrl());
			courseList = NewCourseModel.getCouseList(unitModel.getUnitXMLs().get(unitIndex).id);
			// Restores the sentence position that onStop saved under the same per-unit-XML key;
			// the current pointIndex (0) is the default.
			pointIndex = PreferencesUtil.getPreferences("choosePointitem" + unitModel.getUnitXMLs().get(unitIndex).getId(), pointIndex);
			if (!CheckUtil.isEmpty(sentences)) {
				// unitnum becomes the sentence count and readnum the course-record count; onPause
				// compares unitnum with the number of scored records.
				readBook.unitnum = sentences.size();
			}
			if (!CheckUtil.isEmpty(courseList)) {
				readBook.readnum = courseList.size();
			}
			// Attaches each course record to the sentence whose id equals its curriculumId; for
			// example, a record with curriculumId 41 goes onto sentence 41. Sentences with no
			// record keep their existing newCourseModel.
			if (!CheckUtil.isEmpty(courseList) && !CheckUtil.isEmpty(sentences)) {
				for (int i = 0; i < courseList.size(); i++) {
					for (int j = 0; j < sentences.size(); j++) {
						if (courseList.get(i).getCurriculumId() == sentences.get(j).getId()) {
							sentences.get(j).newCourseModel = courseList.get(i);
							sentences.get(j).newCourseModel.id = sentences.get(j).getId();
							break;
						}
					}
				}
			}
		}
		// The adapters are given the activity itself after sentences and pointIndex have been set.
		adapter = new ReadListenAdapter(this, new ReadListenItemClickListener(this));
		adapter.prepare();
		pager.setAdapter(adapter);

		pager.setOnTouchListener(new ReadListenTouchListener(this));
		pager.setOnPageChangeListener(new ReadListenPageChangeListener(this));

		// The list is made non-scrollable and is positioned through scrollListTo.
		listView.setScrollable(false);
		listAdapter = new ReadListenSentenceAdapter(this, new ReadListenPositionListener(this));
		listView.setAdapter(listAdapter);
		listView.setOnTouchListener(new ReadListenTouchStartListener(this));
		listView.setOnScrollListener(new ReadListenScrollListener(this));

		onPointChanged(pointIndex);

		// Playback events from the static SpeechPlayer are routed to a listener bound to this
		// activity.
		SpeechPlayer.setListener(new ReadListenPlaybackListener(this));

		return true;
	}

	@Override
	protected void initViews() {

	}

	private void pausePlayback() {

		playState = 1;
		if (playState == 1) {
			SpeechPlayer.stopPlayback();
		}
	}

	/**
	 * Acts on SpeechPlayer's state: states 0 and 3 start the MP3 of the sentence at pointIndex,
	 * state 1 pauses, state 2 resumes, and each also swaps the button image. The result is true in
	 * every case.
	 */
	public boolean togglePlayback(int i) {

		switch (SpeechPlayer.getState()) {
		case 0:
		case 3:
			playButton.setBackgroundResource(R.mipmap.study_read_listen_button_pause);
			SpeechPlayer.playFile(KutingshuoLibrary.getInstance().getResourcePath() + bookPath + sentences.get(pointIndex).getMp3(), this);
			break;

		case 1:
			SpeechPlayer.pausePlayback();
			playButton.setBackgroundResource(R.mipmap.study_read_listen_button_play);
			break;

		case 2:
			SpeechPlayer.resumePlayback();
			playButton.setBackgroundResource(R.mipmap.study_read_listen_button_pause);
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Every other call acts. A call that finds ignoreScroll set only clears it; the next call sets
	 * it again, stores index as pointIndex and scrolls the list there.
	 */
	public void onPointChanged(int index) {
		if (ignoreScroll) {
			ignoreScroll = false;
			return;
		}
		ignoreScroll = true;
		pointIndex = index;
		scrollListTo(pointIndex);
	}

	/**
	 * Refreshes the rows, then positions index. When index is 0 or less and above the first
	 * visible row, it is pinned to the top. Otherwise it takes the current top offset of the first
	 * visible child; for example, a child at y = -30 places the target row 30 px above the list
	 * top.
	 */
	void scrollListTo(int index) {
		int firstIndex = listView.getFirstVisiblePosition();
		listAdapter.refresh();
		if (firstIndex > index && index <= 0) {
			listView.setSelection(index);
			listView.setSelectionFromTop(0, 0);
		} else {
			int y = 0;
			View ci = listView.getChildAt(0);
			if (ci != null) {
				y = ci.getTop();
			}
			listView.setSelection(index);
			listView.setSelectionFromTop(index, y);
		}
	}

	/**
	 * Alternates on ignoreScroll like onPointChanged. A jump of two or more pages scrolls smoothly
	 * to index. A one-page move re-selects the old page when both sentences share an img_url, and
	 * otherwise arrows one page. For example, pointIndex 4 to index 5 with the same image keeps
	 * page 4 shown while sentence 5 becomes current.
	 */
	public void onPageSelected(int index) {
		if (ignoreScroll) {
			ignoreScroll = false;
			return;
		}
		ignoreScroll = true;
		if (index == pointIndex)
			return;
		if (Math.abs(index - pointIndex) >= 2) {
			pager.setCurrentItem(index, true);
			pointIndex = index;
			listAdapter.refresh();
		} else if (index > pointIndex) {
			if (sentences.get(pointIndex).getImg_url().compareTo(sentences.get(index).getImg_url()) == 0) {
				pager.setCurrentItem(pointIndex);
			} else {
				pager.arrowScroll(View.FOCUS_RIGHT);
			}
			pointIndex = index;
			listAdapter.refresh();
		} else if (index < pointIndex) {
			if (sentences.get(pointIndex).getImg_url().compareTo(sentences.get(index).getImg_url()) == 0) {
				pager.setCurrentItem(pointIndex);
			} else {
				pager.arrowScroll(View.FOCUS_LEFT);
			}
			pointIndex = index;
			listAdapter.refresh();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen starts from a stopped player, the play image, a fully opaque
		// button and a fresh touch time.
		SpeechPlayer.stopPlayback();
		playState = -1;
		playButton.setBackgroundResource(R.mipmap.study_read_listen_button_play);
		resetTouchTime();
		if (!CheckUtil.isEmpty(playButton))
			playButton.setAlpha(1f);
		// Posted to the list's queue so it runs after the current resume pass.
		listView.post(new ReadListenFocusRunnable(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		SpeechPlayer.stopPlayback();
		playState = -1;
		// Reloads the course records, because saveCourseProgress may have saved changes while the
		// screen was open.
		courseList = NewCourseModel.getCouseList(unitModel.getUnitXMLs().get(unitIndex).id);
		if (!CheckUtil.isEmpty(courseList)) {
			readBook.readnum = courseList.size();
			int read_num = 0;
			int aveScore = 0;
			for (int i = 0; i < courseList.size(); i++) {
				// A record counts as read when record > 0 and score >= 0, and the average is
				// stored only when every sentence is read. For example, unitnum 4 with scores 80,
				// 90, 70 and 65 gives 305 / 4 = 76 by integer division.
				if (courseList.get(i).record > 0 && courseList.get(i).score >= 0) {
					read_num++;
					aveScore += courseList.get(i).score;
				}
			}
			if (readBook.unitnum == read_num && readBook.unitnum > 0) {
				readBook.aveScore = aveScore / readBook.unitnum;
			}
			// Saved whenever course records exist, even when the average was not updated.
			ReadBook.saveOrUpdate(readBook);
		}
		startBackgroundService();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stores pointIndex under the same per-unit-XML key that initData reads.
		PreferencesUtil.putPreferences("choosePointitem" + unitModel.getUnitXMLs().get(unitIndex).getId(), pointIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel discards the repeating task so it is not run again after destruction.
		if (!CheckUtil.isEmpty(timer)) {
			timer.cancel();
		}
		if (!CheckUtil.isEmpty(adapter)) {
			adapter.release();
			clearBitmapCache();
			adapter = null;
		}
		// Dropping these references frees the data lists; System.gc is only a request to the VM.
		unitModel = null;
		sentences = null;
		courseList = null;
		System.gc();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.study_read_listen_back:
			// setResult has to come before finish for the caller to receive the result.
			finishWithResult(true);
			finish();
			break;
		case R.id.study_read_lookandsay:
			// Opens look-and-say in point mode for this unit's first XML and waits for a result
			// under request code 1105.
			Intent intent = new Intent(this, LookAndSayActivity.class);
			intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_IS_POINT_KEY, true);
			intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_NAME_KEY, unitModel.name);
			intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_BOOK_ID_KEY, readBook.getId());
			intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_KEY, unitModel.getUnitXMLs().get(0));
			startActivityForResult(intent, 1105);
			break;
		case R.id.study_read_listen_button:
			// On a nearly invisible button (alpha 0.1 or less), a tap only brings the button back
			// and does not touch playback.
			if (playButton.getAlpha() <= 0.1f) {
				fadePlayButton(true, QUICK_FADE_MS);
			} else {
				// Only the first tap after resume or pause (playState -1) stops the player before
				// toggling; later taps find playState 1 and toggle directly.
				if (1 != playState) {
					SpeechPlayer.stopPlayback();
					playState = 1;
				}
				togglePlayback(pointIndex);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns RESULT_OK (-1) with the flag under ACTIVITY_INTENT_READLISTEN151.
	 */
	private void finishWithResult(boolean bls) {
		Intent intent = new Intent();
		intent.putExtra("ACTIVITY_INTENT_READLISTEN151", bls);
		setResult(-1, intent);
	}

	/**
	 * Marks the sentence at index as read, adds one to its listen count, fills its course record
	 * with the book, student, unit, course and curriculum ids, sets needUpdate to 1 and saves it.
	 * A createTime of 1000 or less is replaced by the library's current time in seconds. The
	 * sentence must have a course record, and readBook's id must be numeric, or Integer.parseInt
	 * throws.
	 */
	public void saveCourseProgress(int index, boolean play, boolean read) {
		if (sentences.get(index).newCourseModel.createTime <= 1000) {
			sentences.get(index).newCourseModel.createTime = KutingshuoLibrary.getInstance().getTimeSeconds();
		}
		sentences.get(index).newCourseModel.isread = 1;
		sentences.get(index).newCourseModel.bookId = Integer.parseInt(readBook.getId());
		sentences.get(index).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
		sentences.get(index).newCourseModel.unitId = sentences.get(index).unitId;
		sentences.get(index).newCourseModel.courseId = sentences.get(index).courseId;
		sentences.get(index).newCourseModel.curriculumId = sentences.get(index).id;
		sentences.get(index).newCourseModel.id = sentences.get(index).id;
		sentences.get(index).newCourseModel.bookId = Integer.parseInt(readBook.getId());
		sentences.get(index).newCourseModel.listen++;
		sentences.get(index).newCourseModel.needUpdate = 1;
		NewCourseModel.saveOrUpdate(sentences.get(index).newCourseModel);
	}

	final void resetTouchTime() {
		lastTouchTime = System.currentTimeMillis();
	}

	private void initTimer() {
		timer = new Timer();
		scheduleTimerTask();
	}

	/**
	 * Runs the task on the Timer's own background thread, first after 500 ms and then every 500
	 * ms.
	 */
	private void scheduleTimerTask() {
		if (!CheckUtil.isEmpty(timer)) {
			timer.schedule(timerTask, TIMER_PERIOD_MS, TIMER_PERIOD_MS);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void fadePlayButton(boolean appear, int duration) {

		if (duration <= 0)
			duration = DEFAULT_FADE_MS;
		if (!CheckUtil.isEmpty(playButton)) {
			if (!CheckUtil.isEmpty(fadeAnimation)) {
				fadeAnimation.cancel();
			}
			if (appear) {
				if (playButton.getAlpha() >= 1f) {
					playButton.setAlpha(1f);
					lastTouchTime = System.currentTimeMillis();
				} else {
					float start = fadeStarted ? playButton.getAlpha() : 0.1f;
					fadeAnimation = new AlphaAnimation(start, 1f);
					fadeStarted = true;
					fadeAnimation.setDuration(duration);
					fadeAnimation.setAnimationListener(new ReadListenFadeInListener(this));
					playButton.startAnimation(fadeAnimation);
				}
			} else {
				if (playButton.getAlpha() <= 0.1f) {
					playButton.setAlpha(0f);
				} else {
					fadeStarted = true;
					fadeAnimation = new AlphaAnimation(1f, 0.1f);
					fadeAnimation.setDuration(duration);
					fadeAnimation.setAnimationListener(new ReadListenFadeOutListener(this));
					playButton.startAnimation(fadeAnimation);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		resetTouchTime();
		fadePlayButton(true, QUICK_FADE_MS);
		return false;
	}

	private void clearBitmapCache() {
		if (!CheckUtil.isEmpty(bitmapCache))
			bitmapCache.clear();
	}

	/**
	 * Decodes the image through ImageUtil.scaleThumbnail with the arguments 960 and 1060, from the
	 * library resource path plus bookPath.
	 */
	private void loadBitmap(String id) {
		bitmapCache.put(id, ImageUtil.scaleThumbnail(false, KutingshuoLibrary.getInstance().getResourcePath() + bookPath + id, 960, 1060));
	}

	/**
	 * Loads on first request and serves from the cache afterwards; if the loader returns null,
	 * that null is cached, so later calls do not retry.
	 */
	public Bitmap getBitmap(String id) {
		Bitmap bitmap;
		if (!bitmapCache.containsKey(id))
			loadBitmap(id);
		bitmap = bitmapCache.get(id);
		return bitmap;
	}
}
