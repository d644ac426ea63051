/*
 * Holds one exercise question in two parts. The @Column fields are the pupil's stored answer in
 * practice_question1. The remaining fields live in memory and are filled from the exercise file or
 * by the question views. The static helpers work through the library's shared DbTools.
 * getUploadAllList picks rows with needUpdate 1 and getCouseUpdateNum counts them. getSavedList
 * loads one student's answers for a section, and PracticeModel.loadPracticeData copies those
 * answers onto freshly parsed questions.
 */
package com.nordaza.code.model.XML;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.KutingshuoLibrary;

import java.io.Serializable;
import java.util.List;

/**
 * One exercise question (a {@code <question>} of the exercise XML) and the pupil's answer to it,
 * kept in practice_question1; rows with needUpdate 1 wait for exercise/logquestionup.
 */
@Table(name = "practice_question1")
public class PracticeQuestionXML implements Serializable {
	/**
	 * Row key, taken from the question's id attribute in the exercise file. Saving an answer
	 * replaces any stored row with the same id.
	 */
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "sentenceId")
	public int sentenceId = 0;
	@Column(name = "type")
	public String type = "";
	@Column(name = "record")
	public String record = "";
	/**
	 * Starts at -1 while bestScore starts at 0, so an unanswered question stays apart from a score
	 * of 0.
	 */
	@Column(name = "score")
	public int score = -1;
	@Column(name = "bestScore")
	public int bestScore = 0;
	/**
	 * 1 marks an answer waiting for upload, and getUploadAllList selects on that value.
	 */
	@Column(name = "needUpdate")
	public int needUpdate = 0;
	@Column(name = "isDo")
	public int isDo = 0;
	@Column(name = "recordNum")
	public int recordNum = 0;
	@Column(name = "chooseAnswer")
	public String chooseAnswer = "";
	@Column(name = "recordmp3")
	public String recordmp3 = "";
	@Column(name = "clorDisplay")
	public String clorDisplay = "";
	@Column(name = "bookId")
	public String bookId = "";
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "createTime")
	public long createTime = 0;

	/**
	 * No field from here down is a column, so none of them survive a reload. question, answer and
	 * mp3 are refilled from the exercise file; the rest is view state.
	 */
	public String question = "";
	public String answer = "";
	public String mp3 = "";
	public String[] chooseAnswerList = null;
	public String[] chooseResultList = null;
	public boolean isMyAnswer = false;
	public boolean isRoDoStatus = false;
	public SentenceScoreXML sentenceScoreXML = new SentenceScoreXML(false);
	public int iLineItem = -1;
	public int iLineRightItem = -1;
	public boolean iChooseLeft = false;
	public boolean iChooseRight = false;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	public String getRecord() {
		return record;
	}

	public String getMp3() {
		return mp3;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setChooseAnswer(String chooseAnswer) {
		this.chooseAnswer = chooseAnswer;
	}

	public void setRecordmp3(String recordmp3) {
		this.recordmp3 = recordmp3;
	}

	public void setClorDisplay(String clorDisplay) {
		this.clorDisplay = clorDisplay;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setSentenceScoreXML(SentenceScoreXML sentenceScoreXML) {
		this.sentenceScoreXML = sentenceScoreXML;
	}

	public void setiLineItem(int iLineItem) {
		this.iLineItem = iLineItem;
	}

	public void setiLineRightItem(int iLineRightItem) {
		this.iLineRightItem = iLineRightItem;
	}

	public void setiChooseLeft(boolean iChooseLeft) {
		this.iChooseLeft = iChooseLeft;
	}

	public void setiChooseRight(boolean iChooseRight) {
		this.iChooseRight = iChooseRight;
	}

	/**
	 * Returns false when replace throws. Because id is the key, saving again overwrites the
	 * earlier answer.
	 */
	public static boolean saveOrUpdate(PracticeQuestionXML obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replace(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Answers waiting for upload, or null when the query throws. */
	public static List<PracticeQuestionXML> getUploadAllList() {
		List<PracticeQuestionXML> list = null;
		try {
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(PracticeQuestionXML.class).where(WhereBuilder.b("needUpdate", "==", 1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Counts pending uploads by loading the full rows. A failed query counts as 0.
	 */
	public static int getCouseUpdateNum() {
		List<PracticeQuestionXML> list = getUploadAllList();
		return list == null ? 0 : list.size();
	}

	/** A student's stored answers of one exercise section, or null when the query throws. */
	public static List<PracticeQuestionXML> getSavedList(int courseId, String studentId) {
		List<PracticeQuestionXML> list = null;
		try {
			// Both courseId and studentId must match, so another pupil's answers stored on the
			// same device are not returned.
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(PracticeQuestionXML.class)
					.where(WhereBuilder.b("courseId", "==", courseId).and("studentId", "==", studentId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
