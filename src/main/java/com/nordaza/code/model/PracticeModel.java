package com.nordaza.code.model;

import com.nordaza.code.model.BookDB.PracticeUnitModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.net.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The exercise screens' state: the book's exercise units and the loaded section's question groups.
 * The statics are shared by the question views: PATH_DIR (unit folder under the resource
 * directory), isMyAnswer (review mode), currentProcess/maxDuration (recording progress).
 */
public class PracticeModel implements Serializable {
	public static String PATH_DIR = "";
	public static int isMyAnswer = 0;
	public static int currentProcess = 0;
	public static int maxDuration = 0;

	public String bookId = "";
	public List<PracticeUnitModel> practiceUnitModels = new ArrayList<PracticeUnitModel>();
	public List<PracticeSentenceXML> practiceSentenceXMLs = new ArrayList<PracticeSentenceXML>();

	public List<PracticeSentenceXML> getPracticeSentenceXMLs() {
		return practiceSentenceXMLs;
	}

	/**
	 * Reads the exercise file PATH_DIR + url of section xmlId and puts back the current user's stored
	 * answers and times.
	 */
	public void loadPracticeData(String xmlId, String url) {
		int courseId = 0;
		try {
			courseId = Integer.parseInt(xmlId);
		} catch (Exception e) {
		}
		practiceSentenceXMLs = PracticeSentenceXML.getPracticeXMLData(PATH_DIR + url, courseId);
		String studentId = Token.getInstance().userMsgModel.id;
		List<PracticeSentenceXML> savedGroups = PracticeSentenceXML.getSavedList(courseId, studentId);
		List<PracticeQuestionXML> savedQuestions = PracticeQuestionXML.getSavedList(courseId, studentId);
		for (PracticeSentenceXML g : practiceSentenceXMLs) {
			if (savedGroups != null) {
				for (PracticeSentenceXML s : savedGroups) {
					if (s.id == g.id) {
						g.createTime = s.createTime;
						g.syncTime = s.syncTime;
						g.studentId = s.studentId;
					}
				}
			}
			if (savedQuestions == null) {
				continue;
			}
			for (PracticeQuestionXML q : g.practiceQuestionXMLs) {
				for (PracticeQuestionXML s : savedQuestions) {
					if (s.id == q.id) {
						q.score = s.score;
						q.bestScore = s.bestScore;
						q.needUpdate = s.needUpdate;
						q.isDo = s.isDo;
						q.recordNum = s.recordNum;
						q.chooseAnswer = s.chooseAnswer;
						q.recordmp3 = s.recordmp3;
						q.clorDisplay = s.clorDisplay;
						q.bookId = s.bookId;
						q.studentId = s.studentId;
						q.createTime = s.createTime;
					}
				}
			}
		}
	}
}
