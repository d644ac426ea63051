/*
 * Parses an exercise file into question groups and stores each group's times in
 * practice_sentence1. getPracticeXMLData reads the file in two passes through XmlNodes, sentence
 * nodes first and then question nodes. Each question is linked to a group by the node's #sentence
 * index and takes its unitId, courseId and sentenceId from that group. practiceQuestionXMLs and
 * isMyAnswer live in memory only. getSavedList feeds PracticeModel.loadPracticeData, which copies
 * the stored times onto the parsed groups.
 */
package com.nordaza.code.model.XML;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.KutingshuoLibrary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A group of questions of one type (a {@code <sentence>} of the exercise XML), kept in practice_sentence1. */
@Table(name = "practice_sentence1")
public class PracticeSentenceXML implements Serializable {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "type")
	public String type = "";
	@Column(name = "name")
	public String name = "";
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "createTime")
	public long createTime = 0;
	@Column(name = "syncTime")
	public long syncTime = 0;

	public boolean isMyAnswer = false;
	public List<PracticeQuestionXML> practiceQuestionXMLs = new ArrayList<PracticeQuestionXML>();

	public int getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public List<PracticeQuestionXML> getPracticeQuestionXMLs() {
		return practiceQuestionXMLs;
	}

	/**
	 * Reads an exercise file: {@code <exercise unitId=".." courseId=".."><sentence id=".." type=".." name="..">
	 * <question id=".." question=".." answer="a|b" record=".." mp3=".."/></sentence></exercise>}.
	 * A question takes its group's type unless it has its own; courseId defaults to the given one.
	 */
	public static List<PracticeSentenceXML> getPracticeXMLData(String path, int courseId) {
		List<PracticeSentenceXML> groups = new ArrayList<PracticeSentenceXML>();
		// Groups are added in the order read, and the question pass uses #sentence as an index
		// into this list.
		for (Map<String, String> m : XmlNodes.read(path, "sentence", 0)) {
			PracticeSentenceXML g = new PracticeSentenceXML();
			g.id = XmlNodes.num(m, "id");
			// With courseId="7" on the node and 12 passed in, the group gets 7. Without the
			// attribute it gets 12.
			g.courseId = m.containsKey("courseId") ? XmlNodes.num(m, "courseId") : courseId;
			g.unitId = XmlNodes.num(m, "unitId");
			g.type = XmlNodes.str(m, "type");
			g.name = XmlNodes.str(m, "name");
			groups.add(g);
		}
		for (Map<String, String> m : XmlNodes.read(path, "question", 0)) {
			// The value is only used after the check below confirms that #sentence is present.
			int index = XmlNodes.num(m, "#sentence");
			// Questions without #sentence, or with an index past the last group, are dropped. For
			// example, index 3 with 3 groups is skipped.
			if (!m.containsKey("#sentence") || index >= groups.size()) {
				continue;
			}
			PracticeSentenceXML g = groups.get(index);
			PracticeQuestionXML q = new PracticeQuestionXML();
			q.id = XmlNodes.num(m, "id");
			// unitId, courseId and sentenceId come from the group, not from the question node, so
			// a question's row follows its group's section.
			q.unitId = g.unitId;
			q.courseId = g.courseId;
			q.sentenceId = g.id;
			q.type = XmlNodes.str(m, "type");
			q.question = XmlNodes.str(m, "question");
			q.answer = XmlNodes.str(m, "answer");
			q.record = XmlNodes.str(m, "record");
			q.mp3 = XmlNodes.str(m, "mp3");
			g.practiceQuestionXMLs.add(q);
		}
		return groups;
	}

	/**
	 * Returns false when replace throws. Because id is the row key, saving again overwrites the
	 * group's stored times.
	 */
	public static boolean saveOrUpdate(PracticeSentenceXML obj) {
		try {
			KutingshuoLibrary.getInstance().dbTools.replace(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** A student's stored groups of one exercise section, or null when the query throws. */
	public static List<PracticeSentenceXML> getSavedList(int courseId, String studentId) {
		List<PracticeSentenceXML> list = null;
		try {
			// Filters on section and student, the same conditions that
			// PracticeQuestionXML.getSavedList uses, so groups and answers load for the same
			// pupil.
			list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(PracticeSentenceXML.class)
					.where(WhereBuilder.b("courseId", "==", courseId).and("studentId", "==", studentId)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
