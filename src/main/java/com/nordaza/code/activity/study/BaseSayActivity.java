/*
 * Base for sentence-reading screens: it keeps the sentence list and current index, starts a
 * recording of one sentence with a tick limit sized to its word count, and schedules SayTimerTask
 * every 100 ms. advanceStep counts one tick and, once the limit has passed, stops recording and
 * gives the sentence a zero score for every word. The static count, path and mode fields are
 * shared by all instances, and record paths join the unit prefix, the signed-in user's id and the
 * sentence's unit and course ids.
 */
package com.nordaza.code.activity.study;

import android.os.Handler;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.XML.SentenceScoreXML;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 念句子界面的基类: 句子列表, 录音评分的计时(每100ms一次 onStateChanged), 录音文件
 */
public abstract class BaseSayActivity extends BaseActivity {
	/** 录音最长的计时次数 / 已计时次数 (播放时为毫秒) */
	public static int targetCount = -1;
	public static int currentCount = -1;
	/** 单元目录, 相对数据目录, 以 "/" 结尾 */
	public static String unitPathPrefix = "";
	/** true: 跟读练习 */
	public static boolean recording = false;

	public List<SentenceXML> sentences = new ArrayList<SentenceXML>();
	public int currentIndex = 0;
	protected List<NewCourseModel> courseModels = null;
	protected NetUnitModel unitModel = null;
	protected String bookId = "";
	protected long startTime = 0;
	protected boolean pendingScore = false;
	protected Timer timer = null;
	final Handler handler = new Handler();

	protected abstract void onStateChanged(int state);

	protected abstract void onSentenceReady();

	protected abstract void onScoreChanged(int score);

	protected void startTimer() {
		timer = new Timer();
		// Runs on the Timer's own background thread, first after 100 ms and then every 100 ms.
		timer.schedule(new SayTimerTask(this), 100, 100);
	}

	/** 结束进行中的录音, 回到空闲 */
	public void stopRecording() {
		if (getCurrentType() == TYPE_TWO || getCurrentType() == TYPE_FOUR) {
			KutingshuoLibrary.stopRecord();
			KutingshuoLibrary.closeRecording();
			setCurrentType(-1);
		}
		pendingScore = false;
	}

	/** 开始录音并评测第 pos 句, 最长 3秒 + 每词 0.6秒 */
	public void analyzeSentence(int pos) {
		currentIndex = pos;
		String text = formatRecordText(sentences.get(pos).record);
		targetCount = 30 + 6 * text.split(" ").length;
		currentCount = 0;
		pendingScore = false;
		setCurrentType(TYPE_TWO);
		KutingshuoLibrary.startRecord(text);
	}

	/** 计时加1; 到时仍无结果则停止录音, 记0分 */
	protected boolean advanceStep() {
		// With a limit of 48, calls 1 to 48 return true and the 49th takes the timeout path.
		if (currentCount < targetCount) {
			currentCount++;
			return true;
		}
		KutingshuoLibrary.stopRecord();
		sentences.get(currentIndex).newCourseModel.score = 0;
		sentences.get(currentIndex).setSentenceScoreXML(createScoreXML(currentIndex));
		setCurrentType(TYPE_FORTY_ONE);
		return false;
	}

	public void closeActivity() {
		setResultBack(1105, true);
		finish();
	}

	public String buildRecordDir(SentenceXML sentence) {
		// User 7, unit 3 and course 12 give prefix + "7/3/12/"; the trailing slash lets a file
		// name follow.
		return unitPathPrefix + Token.getInstance().userMsgModel.id + "/" + sentence.unitId + "/" + sentence.courseId + "/";
	}

	public String buildRecordFileName(SentenceXML sentence) {
		return sentence.id + ".wav";
	}

	public String buildLastFileName(SentenceXML sentence) {
		return sentence.id + "last.wav";
	}

	protected void copyRecordedFile(String dir, String name) {
		String root = KutingshuoLibrary.getInstance().getAppDataPath();
		FileUtils.CopySdcardFileDir(root + "temp/__tmp.wav", root + dir, name);
	}

	/** 每个词0分的评分 */
	protected SentenceScoreXML createScoreXML(int index) {
		String[] words = formatRecordText(sentences.get(index).record).split(" ");
		SentenceScoreXML xml = new SentenceScoreXML(true);
		for (int i = 0; i < words.length; i++) {
			xml.mArray.add(new SentenceScoreXML.PropertyXML(i, 0));
		}
		return xml;
	}

	/** 跟读模式保存一句的进度 */
	public static void saveCourseModel(SentenceXML sentence) {
		NewCourseModel m = sentence.newCourseModel;
		// A createTime at or below 1000 counts as unset and gets the current seconds; a time
		// already set is kept.
		if (m.createTime <= 1000) {
			m.createTime = KutingshuoLibrary.getInstance().getTimeSeconds();
		}
		m.isread = 1;
		m.studentId = Token.getInstance().userMsgModel.id;
		m.unitId = sentence.unitId;
		m.courseId = sentence.courseId;
		m.curriculumId = sentence.id;
		// The key is the sentence id, so saving the same sentence again replaces its row.
		m.id = sentence.id;
		m.bookId = NetBookModel.getBookId();
		m.needUpdate = 1;
		NewCourseModel.saveOrUpdate(m);
	}

	/** 句子去掉标点, 词之间一个空格 */
	public static String formatRecordText(String text) {
		// Null becomes empty text, and HTML is decoded and trimmed before punctuation is stripped.
		return stripPunctuation(android.text.Html.fromHtml(text == null ? "" : text).toString().trim());
	}
}
