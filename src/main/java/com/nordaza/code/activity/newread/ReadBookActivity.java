/*
 * Shows a book unit as swipeable image pages in a ViewPager, one page per sentence parsed from the
 * unit XML, and plays each page's MP3 through the static AudioPlayer. onCreate runs setupUi, then
 * initData, then showResumeDialog; initData must come first because it loads readBook, sentences
 * and the saved currentPage that the dialog and listeners read. The shared fields currentPage and
 * autoMode link page changes, playback completion and the auto switch: completion in auto mode
 * scrolls to the next page, and completion on the last page opens ReadEndActivity. Each page shown
 * or heard updates its NewCourseModel record. onPause turns those records into book progress and a
 * score, and onStop saves the page and switch state in preferences.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.newread.widget.ReadBookImgAdapter;
import com.nordaza.code.activity.newread.widget.ReadBookImgViewPage;
import com.nordaza.code.base.BaseBitmapActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.model.UserReadBookMsg;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.AudioPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class ReadBookActivity extends BaseBitmapActivity implements View.OnClickListener, View.OnTouchListener {
	public static final int MAX_DELAY = 500;

	public static final int ANIM_DURATION = 200;

	private LinearLayout titleBarLayout = null;

	private TextView titleText = null;

	private SwitchButton autoSwitch = null;

	private ReadBookImgViewPage pageView = null;

	private ReadBookImgAdapter pageAdapter = null;

	public NewReadBook readBook = null;

	public NetUnitModel unitModel = new NetUnitModel();

	public List<SentenceXML> sentences = new ArrayList<SentenceXML>();

	public List<NewCourseModel> courseList = null;

	public int unitIndex = 0;

	public int currentPage = 0;

	/**
	 * Playback mode: 1 advances pages when audio completes, 0 is manual, and -1 is set after
	 * playback ends without advancing. onPageSelected treats -1 like 0.
	 */
	public int autoMode = -1;

	/**
	 * True only while the pager's scroll state is 1 (dragging); checkReachEnd needs it so that
	 * programmatic scrolls never open the end page.
	 */
	private boolean isDragging = false;

	/**
	 * positionOffsetPixels from the previous onPageScrolled call; -1 before the first call.
	 */
	private int lastPosition = -1;

	/**
	 * Keeps checkReachEnd and completion from opening the end page twice; onResume clears it.
	 */
	private boolean isFinished = false;

	private long lastResumeTime = 0L;

	/**
	 * isTouching, touchStart and touchSlop together tell a tap, which toggles the title bar, from
	 * a swipe.
	 */
	private boolean isTouching = false;

	private Point touchStart = new Point();

	/**
	 * Set while initData restores the saved switch state so that the switch listener does not
	 * start audio on its own.
	 */
	private boolean isRestoringAuto = false;

	private int touchSlop = 10;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while pages are read aloud.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentLayout(R.layout.study_newreadbook);
		titleBarLayout = (LinearLayout) findViewById(R.id.readbook_titlebar_layout);
		titleText = (TextView) findViewById(R.id.readbook_titlebar_text_title);
		autoSwitch = (SwitchButton) findViewById(R.id.readbook_titlebar_switch_auto);
		autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					autoMode = 1;
					// Turning auto on starts playback unless the player already reports state 1 or the
					// saved switch state is being restored.
					if (AudioPlayer.getState() != 1 && !isRestoringAuto) {
						playAudio(currentPage);
					}
				} else {
					autoMode = 0;
				}

			}
		});
		pageView = (ReadBookImgViewPage) findViewById(R.id.readbook_imgviewpage);
		setupUi();
		initData();
		
		showResumeDialog();

	}

	/**
	 * Opens the end page when the user drags past the last page: the pager cannot move, so it
	 * reports zero offset and zero pixels on consecutive calls. Example: with 5 sentences, on page
	 * 4, two calls of (4, 0, 0) in a row while dragging pass every test, provided getLoadState()
	 * is not 1.
	 */
	private synchronized void checkReachEnd(int posistion, float positionOffset, int positionOffsetPixels) {
		if (isDragging && lastPosition <= positionOffsetPixels && lastPosition >= positionOffsetPixels && positionOffsetPixels == lastPosition && !CheckUtil.isEmpty(sentences) && pageView.getCurrentItem() == currentPage && currentPage >= sentences.size() - 1 && pageView.getCurrentItem() >= sentences.size() - 1 && !isFinished && 0 == positionOffset && posistion == currentPage && 0 == positionOffsetPixels && getLoadState() != 1) {
			openEndPage();
		}
		// Stored on every call, matched or not, so that the next call compares against the latest
		// pixel offset.
		lastPosition = positionOffsetPixels;
	}

	/***
	 * 打开结束页面
	 */
	private void openEndPage() {
		// Set before anything else so that more scroll callbacks during the transition cannot
		// launch a second end page.
		isFinished = true;
		// The flag is persisted here; onPause forces progress to 100 while it is nonzero, and
		// onResume clears it.
		readBook.isMoveToEndPage = 1;
		readBook.saveOrUpdateMsg(readBook);
		Intent intent = new Intent(this, ReadEndActivity.class);
		intent.putExtra("READ_END_PARTITON", readBook);
		intent.putExtra("READ_END_PARTITON_ISREAD", true);
		// Request code 160 is the one onActivityResult acts on.
		startActivityForResult(intent, 160);
	}

	/**
	 * 断点续读
	 */
	private void showResumeDialog() {
		// Captured because the callback runs later, after currentPage may have changed.
		final int startPage = currentPage;
		// Only a saved page of 1 or more asks the user; page 0 is started directly by initData.
		// The message shows the page one-based, so saved page 2 appears as 3.
		if (startPage >= 1) {
			DialogManager.getInstance().setCancelable(true);
			DialogManager.getInstance().showDialog(ReadBookActivity.this, " ", "已经阅读到第" + (startPage + 1) + "页，是否继续？", null, "重新开始","继续上次阅读", new DialogManager.DialogCallback() {
				@Override
				public void clickOk(String input) {
					// clickOk restarts at page 0 and clickCancel resumes at startPage. Both start
					// audio and differ only in the autoMode they set from the switch.
					currentPage = 0;
					pageView.setCurrentItem(currentPage, true);
					if (autoSwitch.isChecked()) {
						autoMode = 1;
						playAudio(currentPage);
					} else {
						autoMode = 0;
						playAudio(currentPage);
					}
				}

				@Override
				public void clickCancel() {
					pageView.setCurrentItem(startPage, true);
					if (autoSwitch.isChecked()) {
						autoMode = 1;
						playAudio(startPage);
					} else {
						autoMode = 0;
						playAudio(startPage);
					}
				}
			});
		}
	}

	private void initData() {
		// readBook must arrive in the intent; every later use of readBook assumes it is non-null.
		readBook = (NewReadBook) getIntent().getSerializableExtra("SHOPPING_CART_LIST");
		unitModel  =(NetUnitModel) getIntent().getSerializableExtra("ACTIVITY_INTENT_READLISTEN_BOOK");
		// The saved page is keyed by book id plus user id, and the current value 0 is the default.
		currentPage = PreferencesUtil.getPreferences("choosePointitembook" + readBook.getBookId() + Token.getInstance().userMsgModel.getId(), currentPage).intValue();
		if (!CheckUtil.isEmpty(unitModel)) {
			CurriculumConfig.getInstance();
			// Built from the curriculum id, book id and unit id, ending in a slash; playAudio also
			// prefixes each MP3 with it.
			unitPath = "curriculum_" + CurriculumConfig.curriculumId + "_book_" + unitModel.getBookId() + "_unit_" + unitModel.getId() + "/";
			sentences = SentenceXML.getReadPointXMLSentenceData(unitPath + ((UnitXML) unitModel.getUnitXMLs().get(unitIndex)).getUrl());
			// loadUnitData reads currentPage again, this time keyed by the unit XML id, with the
			// book-keyed value as its default.
			loadUnitData();
		}
		titleText.setText("");
		readBook.setCourseId(((UnitXML) unitModel.getUnitXMLs().get(unitIndex)).id);
		pageAdapter = new ReadBookImgAdapter(this);
		pageAdapter.refresh();
		pageView.setAdapter(pageAdapter);
		titleBarLayout.setOnTouchListener(this);
		pageView.setOnTouchListener(this);
		pageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				checkReachEnd(arg0, arg1, arg2);
			}

			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
				if (autoMode == 1) {
					playAudio(arg0);
				} else if (autoMode == 0 || -1 == autoMode) {// 手动模式
					AudioPlayer.stop();
					autoMode = 0;
					playAudio(arg0);
				}
				markCourseVisited(arg0);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == 1) {
					isDragging = true;
				} else {
					isDragging = false;
				}

			}
		});
		// The flag brackets setChecked because that call fires the switch listener synchronously.
		// A missing preference defaults to auto on.
		isRestoringAuto = true;
		autoSwitch.setChecked(PreferencesUtil.getPreferences("choosePointitembookauto" + readBook.getBookId() + Token.getInstance().userMsgModel.getId(), true).booleanValue());
		isRestoringAuto = false;
		// Only page 0 starts at once; a saved later page waits for the resume dialog.
		if (currentPage == 0) {
			if (autoSwitch.isChecked()) {
				autoMode = 1;
				playAudio(currentPage);
			} else {
				autoMode = 0;
				playAudio(currentPage);
			}
			markCourseVisited(currentPage);
		}
		AudioPlayer.setCallback(new AudioPlayer.PlayCallback() {

			@Override
			public boolean onPlayStart(boolean isPlayer) {
				return false;
			}

			@Override
			public boolean onProgress(int progress) {
				return false;
			}

			@Override
			public boolean onCompletion(int progress) {
				// Marks the finished page as read, with listen count incremented, when currentPage
				// is a valid sentence index.
				if (currentPage + 1 <= sentences.size()) {
					markCourseRead(currentPage, true, false);
				}
				if (autoMode == 1) {//动态翻页
					// Example with 5 sentences: completion on page 3 moves to 4 and scrolls right,
					// while completion on page 4 stops playback and opens the end page.
					if (currentPage + 1 <= sentences.size() - 1) {
						currentPage++;
						pageView.arrowScroll(View.FOCUS_RIGHT);
					} else {
						AudioPlayer.stop();
						autoMode = -1;
						openEndPage();
					}
				} else {
					AudioPlayer.stop();
					autoMode = -1;
				}
				return false;
			}

			@Override
			public boolean onPlayStop(boolean isPlayer) {
				return false;
			}
		});

	}

	@Override
	public void loadImage(String bitmap) {
		// Page bitmaps are loaded at a fixed 960 by 1704 size.
		super.loadImage(bitmap, 960, 1704);

	}

	@Override
	protected void initView() {

	}

	@Override
	public void onPause() {
		super.onPause();
		AudioPlayer.stop();
		courseList = NewCourseModel.getCouseList(((UnitXML) unitModel.getUnitXMLs().get(unitIndex)).id);
		if (!CheckUtil.isEmpty(courseList)) {
			// score counts scored courses (record > 0 and score >= 0) and sum adds their scores.
			// readbookpercent first counts courses with nonzero progress.
			int score = 0;
			int sum = 0;
			readBook.readnum = courseList.size();
			readBook.readbookpercent = 0;
			for (int i = 0; i < courseList.size(); i++) {
				if (courseList.get(i).record > 0 && courseList.get(i).score >= 0) {
					sum += courseList.get(i).score;
					score++;
				}
				if (courseList.get(i).progress != 0) {
					readBook.readbookpercent = readBook.readbookpercent + 1;
				}
				// Each course record is saved back as the loop visits it.
				NewCourseModel.saveOrUpdate(courseList.get(i));
			}
			if (readBook.readbookpercent >= 1 && readBook.unitnum >= 1) {
				// The count of started courses is divided by unitnum, the number of sentences, and
				// scaled by 100.
				readBook.readbookpercent = (readBook.readbookpercent / readBook.unitnum) * 100;
			}
			if (readBook.readbookpercent > 100 || readBook.isMoveToEndPage != 0) {
				readBook.readbookpercent = 100;
			}
			// An average is stored only when every page has a score. Example: 4 pages, all scored,
			// sum 320 gives aveScore 80.
			if ((readBook.unitnum == score) && readBook.unitnum > 0) {
				readBook.aveScore = sum / readBook.unitnum;
			}
			readBook.studentId = Token.getInstance().userMsgModel.id;
		}
		readBook.saveOrUpdateMsg(readBook);
		saveReadProgress(readBook);
		onPageLeave();
	}

	/**
	 * Inside this method readBook is the local UserReadBookMsg, not the field; the parameter
	 * carries the book. A new record starts with avescore "-1" and type "1".
	 */
	private void saveReadProgress(NewReadBook NewReadBook) {
		UserReadBookMsg readBook = UserReadBookMsg.getUserMsg(NewReadBook.getBookId());
		if (!CheckUtil.isEmpty(readBook)) {
			readBook.setProgress(NewReadBook.getReadbookpercent());
		} else {
			readBook = new UserReadBookMsg();
			readBook.setBookid(NewReadBook.getBookId());
			readBook.setUserid(Token.getInstance().userMsgModel.getId());
			readBook.setProgress(NewReadBook.getReadbookpercent());
			readBook.setAvescore("-1");
			readBook.setType("1");
		}
		UserReadBookMsg.saveOrUpdate(readBook);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// These keys match the ones initData reads, so the next open restores the page and the
		// switch.
		PreferencesUtil.putPreferences("choosePointitembook" + readBook.getBookId() + Token.getInstance().userMsgModel.getId(), currentPage);
		PreferencesUtil.putPreferences("choosePointitembookauto" + readBook.getBookId() + Token.getInstance().userMsgModel.getId(), autoSwitch.isChecked());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the end-page flag on every return means progress is forced to 100 only if the
		// end page is reached again.
		readBook.isMoveToEndPage = 0;
		readBook.saveOrUpdateMsg(readBook);
		recordResumeTime();
		isFinished = false;
		// toggleTitleBar flips the bar's visibility, so each resume inverts it rather than forcing
		// it visible.
		toggleTitleBar(true, ANIM_DURATION);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.readbook_titlebar_left_button) {
			finishWithResult(-1);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored, and the event still goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finishWithResult(-1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Attaches each stored course record to the first sentence whose id equals its curriculumId.
	 * unitnum becomes the sentence count, which onPause uses as the denominator for progress.
	 */
	private void loadUnitData() {
		courseList = NewCourseModel.getCouseList(((UnitXML) unitModel.getUnitXMLs().get(unitIndex)).id);
		currentPage = PreferencesUtil.getPreferences("choosePointitembook" + ((UnitXML) unitModel.getUnitXMLs().get(unitIndex)).getId() + Token.getInstance().userMsgModel.getId(), currentPage).intValue();
		if (!CheckUtil.isEmpty(sentences)) {
			readBook.unitnum = sentences.size();
		}
		if (!CheckUtil.isEmpty(courseList)) {
			readBook.readnum = courseList.size();
		}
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

	/**
	 * Clears progress on every course record, and only runs when both the course and sentence
	 * lists are non-empty.
	 */
	private void resetProgress() {
		if (!CheckUtil.isEmpty(courseList) && !CheckUtil.isEmpty(sentences)) {
			for (NewCourseModel courseModel : courseList) {
				courseModel.setProgress(0);
				courseModel.save(courseModel);
			}
		}

	}

	/**
	 * Same update as markCourseVisited plus one more listen. A createTime of 1000 or less counts
	 * as unset and is stamped with the current seconds.
	 */
	public void markCourseRead(int currentPage, boolean load, boolean isDubbing) {
		if (sentences.get(currentPage).newCourseModel.createTime <= 1000) {
			sentences.get(currentPage).newCourseModel.createTime = KutingshuoLibrary.getInstance().getTimeSeconds();
		}
		sentences.get(currentPage).newCourseModel.isread = 1;
		sentences.get(currentPage).newCourseModel.bookId = Integer.parseInt(readBook.getBookId());
		sentences.get(currentPage).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
		sentences.get(currentPage).newCourseModel.unitId = sentences.get(currentPage).unitId;
		sentences.get(currentPage).newCourseModel.courseId = sentences.get(currentPage).courseId;
		sentences.get(currentPage).newCourseModel.curriculumId = sentences.get(currentPage).id;
		sentences.get(currentPage).newCourseModel.id = sentences.get(currentPage).id;
		sentences.get(currentPage).newCourseModel.listen = sentences.get(currentPage).newCourseModel.listen + 1;
		sentences.get(currentPage).newCourseModel.setNeedUpdate(1);
		sentences.get(currentPage).newCourseModel.setProgress(1);
		NewCourseModel.saveOrUpdate(sentences.get(currentPage).newCourseModel);
	}

	/**
	 * Called for each selected page; it sets progress 1, which onPause counts toward
	 * readbookpercent.
	 */
	public void markCourseVisited(int currentPage) {
		if (sentences.get(currentPage).newCourseModel.createTime <= 1000) {
			sentences.get(currentPage).newCourseModel.createTime = KutingshuoLibrary.getInstance().getTimeSeconds();
		}
		sentences.get(currentPage).newCourseModel.isread = 1;
		sentences.get(currentPage).newCourseModel.bookId = Integer.parseInt(readBook.getBookId());
		sentences.get(currentPage).newCourseModel.studentId = Token.getInstance().userMsgModel.id;
		sentences.get(currentPage).newCourseModel.unitId = sentences.get(currentPage).unitId;
		sentences.get(currentPage).newCourseModel.courseId = sentences.get(currentPage).courseId;
		sentences.get(currentPage).newCourseModel.curriculumId = sentences.get(currentPage).id;
		sentences.get(currentPage).newCourseModel.id = sentences.get(currentPage).id;
		sentences.get(currentPage).newCourseModel.setNeedUpdate(1);
		sentences.get(currentPage).newCourseModel.setProgress(1);
		NewCourseModel.saveOrUpdate(sentences.get(currentPage).newCourseModel);

	}


	/**
	 * Player state 2 resumes the existing audio; every other state stops it and plays the sentence
	 * at currentPage. An empty list or out-of-range page shows a toast instead. The method always
	 * returns true.
	 */
	public boolean playAudio(int currentItem) {
		switch (AudioPlayer.getState()) {
			case 2:
				AudioPlayer.resume();
				break;
			default:
				AudioPlayer.stop();
				if (!CheckUtil.isEmpty(sentences) && currentPage < sentences.size()) {
					AudioPlayer.play(KutingshuoLibrary.getInstance().getResourcePath() + unitPath + sentences.get(currentPage).getMp3(), this);
				} else {
					ToastUtil.toast("该文件获取失败");
				}
				break;
		}
		return true;
	}

	private void recordResumeTime() {
		lastResumeTime = System.currentTimeMillis();
	}

	private void setupUi() {
		setupExtras();
	}

	private void setupExtras() {

	}

	/**
	 * Neither parameter is read; the method only swaps VISIBLE and GONE when the bar exists.
	 */
	private void toggleTitleBar(final boolean userAction, int duration) {
		if (!CheckUtil.isEmpty(titleBarLayout)) {
			if (titleBarLayout.getVisibility() == View.VISIBLE) {
				titleBarLayout.setVisibility(View.GONE);
			} else {
				titleBarLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * A press marks a tap candidate; moving 10 px or more on either axis cancels it. Example: a
	 * press at (100,200) that moves to (105,212) has a y change of 12, so it is no tap. A release
	 * while still a tap toggles the bar. Returning false lets the pager keep handling swipes.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			if (isTouching) {
				toggleTitleBar(true, ANIM_DURATION);
			}
			isTouching = false;
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			isTouching = true;
			touchStart.set((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(touchStart.x - (int) event.getX()) >= touchSlop || Math.abs(touchStart.y - (int) event.getY()) >= touchSlop) {
				isTouching = false;
			}
			break;
		default:
			isTouching = false;
		}
		return false;
	}

	/**
	 * Always reports RESULT_OK; the outcome is carried in the EXTRA_RESULT_TYPE extra.
	 */
	protected void finishWithResult(int result) {
		Intent data = new Intent();
		data.putExtra("INTENT_RESULT_BACK", true);
		data.putExtra(IntentKeys.EXTRA_RESULT_TYPE, result);
		setResult(RESULT_OK, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 160:
				int result = data.getIntExtra(IntentKeys.EXTRA_RESULT_TYPE, -1);
				// End page outcomes: -10 closes with -10; 0 restarts at page 0 in auto mode with
				// progress cleared; -1 and 2 stay on the current page; 3 and any other value close
				// with -1.
				switch (result) {
				case -10:
					finishWithResult(-10);
					finish();
					break;
				case 0:
					autoMode = 1;
					resetProgress();
					readBook.setReadbookpercent(0);
					pageView.setCurrentItem(0, true);
					break;
				case -1:
				case 2:
					break;
				case 3:
					finishWithResult(-1);
                    finish();
					break;
				default:
					finishWithResult(-1);
                    finish();
                    break;
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		// Cleared after releaseResources so that these lists no longer hold the unit data once the
		// activity is destroyed.
		unitModel=null;
        sentences=null;
        courseList=null;
        System.gc();
	}

}
