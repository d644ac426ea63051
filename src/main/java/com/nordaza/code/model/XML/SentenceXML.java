package com.nordaza.code.model.XML;

import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.ikb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One sentence of a section file (UnitXML.url). Text files list the sentences under the root,
 * {@code <sentences unitId="11" courseId="101"><sentence id="1001" mp3=".." record=".." display=".."/></sentences>};
 * point-read files group them into pages, {@code <page img_url="p1.jpg"><sentence .../></page>}.
 */
public class SentenceXML implements Serializable {
	public int id = 0;
	public int unitId = 0;
	public int courseId = 0;
	public String mp3 = "";
	public String img_url = "";
	public String record = "";
	public String display = "";
	public boolean isShowPlayTools = false;
	public NewCourseModel newCourseModel = new NewCourseModel();
	public SentenceScoreXML sentenceScoreXML = new SentenceScoreXML(false);

	public int getId() {
		return id;
	}

	public String getMp3() {
		return mp3;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDisplay() {
		return display;
	}

	public NewCourseModel getNewCourseModel() {
		return newCourseModel;
	}

	public void setSentenceScoreXML(SentenceScoreXML sentenceScoreXML) {
		this.sentenceScoreXML = sentenceScoreXML;
	}

	/** Sentences placed directly under the root (a text file); empty for a paged file. */
	public static List<SentenceXML> getXMLSentenceData(String path) {
		return parse(path, 2);
	}

	/** Every sentence, paged or not; a sentence on a page takes the page's img_url. */
	public static List<SentenceXML> getReadPointXMLSentenceData(String path) {
		return parse(path, 0);
	}

	private static List<SentenceXML> parse(String path, int maxDepth) {
		List<SentenceXML> list = new ArrayList<SentenceXML>();
		for (Map<String, String> m : XmlNodes.read(path, "sentence", maxDepth)) {
			SentenceXML s = new SentenceXML();
			s.id = XmlNodes.num(m, "id");
			s.unitId = XmlNodes.num(m, "unitId");
			s.courseId = XmlNodes.num(m, "courseId");
			s.mp3 = XmlNodes.str(m, "mp3");
			s.img_url = XmlNodes.str(m, "img_url");
			s.record = XmlNodes.str(m, "record");
			s.display = m.containsKey("display") ? m.get("display") : s.record;
			list.add(s);
		}
		return list;
	}

	/** Colour of a score: blue from 80, yellow from 60, red below. */
	public static String getScoreColor(int score) {
		if (score >= 80) {
			return "#1E88E5";
		} else if (score >= 60) {
			return "#F5A623";
		}
		return "#D32F2F";
	}

	/** Score badge: 100, 80-99, 60-79, below 60. */
	public static int getScoreBadgeRes(int score) {
		if (score >= 100) {
			return R.mipmap.icon_score;
		} else if (score >= 80) {
			return R.mipmap.icon_score_youxiu;
		} else if (score >= 60) {
			return R.mipmap.icon_score_hege;
		}
		return R.mipmap.icon_score_buhege;
	}

	/** Background colour of the score panel, in the bands of getScoreColor. */
	public static int getScoreBackgroundRes(int score) {
		if (score >= 80) {
			return R.color.score_blue;
		} else if (score >= 60) {
			return R.color.score_yellow;
		}
		return R.color.score_very_red;
	}
}
