/*
 * Writes small XML and LRC files into a temporary folder and runs the app's parsers on them: the
 * unit map, flat and paged sentence files, an exercise file loaded through PracticeModel, the
 * music map and the lyric loader. Sentences take unitId and courseId from their root element and
 * img_url from their page unless they set their own. Exercise questions take sentenceId, unitId,
 * courseId and type from the elements around them. An answer already stored in the question table
 * is merged into the parsed exercise.
 */
package com.nordaza.code.model;

import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.musicentity.LyricLoadHelper;
import com.nordaza.code.net.Token;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The unit file parsers on the formats of xml-formats.md. */
@RunWith(RobolectricTestRunner.class)
public class UnitXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 and returns the absolute path, which is the form the parsers take.
	 */
	private String write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void mapAndSentenceFilesGiveSectionsAndSentencesWithInheritedAttributes() throws Exception {
		// The second unit has no name or cover and must still give an entry.
		List<UnitXML> units = UnitXML.getMapXMLData(write("map.xml",
				"<map><unit id=\"101\" unitId=\"11\" name=\"Talk\" url=\"s101.xml\" cover=\"p1.jpg\"/><unit id=\"102\" unitId=\"11\" url=\"s102.xml\"/></map>"));
		assertEquals(2, units.size());
		assertEquals(101, units.get(0).getId());
		assertEquals("s101.xml", units.get(0).getUrl());
		assertEquals("p1.jpg", units.get(0).cover);

		String text = write("s101.xml", "<sentences unitId=\"11\" courseId=\"101\"><sentence id=\"7\" mp3=\"7.mp3\" record=\"Hello.\"/></sentences>");
		List<SentenceXML> flat = SentenceXML.getXMLSentenceData(text);
		assertEquals(1, flat.size());
		// This sentence has no display attribute, and getDisplay returns its record value
		// "Hello.".
		assertEquals("Hello.", flat.get(0).getDisplay());
		// courseId 101 is not on the sentence itself; it comes from the root element.
		assertEquals(101, flat.get(0).courseId);

		String paged = write("s102.xml", "<sentences unitId=\"11\" courseId=\"102\"><page img_url=\"p1.jpg\">"
				+ "<sentence id=\"8\" display=\"&lt;b&gt;Hi&lt;/b&gt;\"/><sentence id=\"9\" img_url=\"p2.jpg\"/></page></sentences>");
		// The flat parser ignores sentences nested inside page elements, so a paged file gives an
		// empty list; the read-point parser handles pages.
		assertTrue(SentenceXML.getXMLSentenceData(paged).isEmpty());
		List<SentenceXML> pages = SentenceXML.getReadPointXMLSentenceData(paged);
		assertEquals(2, pages.size());
		assertEquals("p1.jpg", pages.get(0).getImg_url());
		// The escaped display attribute arrives as the markup text "<b>Hi</b>" once the XML parser
		// unescapes it.
		assertEquals("<b>Hi</b>", pages.get(0).getDisplay());
		// Sentence 8 takes the page's p1.jpg, while sentence 9's own img_url p2.jpg wins over the
		// page's.
		assertEquals("p2.jpg", pages.get(1).getImg_url());
		assertEquals(11, pages.get(1).unitId);
		// A missing file gives an empty list and not an exception.
		assertTrue(UnitXML.getMapXMLData(tmp.getRoot() + "/missing.xml").isEmpty());
	}

	@Test
	public void exerciseFileGroupsQuestionsAndBringsBackStoredAnswers() throws Exception {
		// Question 201102 sets its own type 8, overriding the type 7 of its sentence; question
		// 201101 keeps 7.
		write("e1.xml", "<exercise unitId=\"21\"><sentence id=\"2011\" type=\"7\" name=\"Choose\">"
				+ "<question id=\"201101\" answer=\"a|b\" record=\"A\"/><question id=\"201102\" type=\"8\"/></sentence>"
				+ "<sentence id=\"2012\" type=\"11\"><question id=\"201201\" record=\"1\"/></sentence></exercise>");
		// A stored answer for question 201201 under course 301 and the current Token user, saved
		// before loading, so loading has to merge it.
		PracticeQuestionXML stored = new PracticeQuestionXML();
		stored.id = 201201;
		stored.courseId = 301;
		stored.studentId = Token.getInstance().userMsgModel.id;
		stored.chooseAnswer = "0";
		stored.score = 0;
		stored.needUpdate = 1;
		PracticeQuestionXML.saveOrUpdate(stored);

		// PATH_DIR is static and needs its trailing slash: the file written as tmp/e1.xml is found
		// through it.
		PracticeModel.PATH_DIR = tmp.getRoot().getAbsolutePath() + "/";
		PracticeModel model = new PracticeModel();
		model.loadPracticeData("301", "e1.xml");
		List<PracticeSentenceXML> groups = model.getPracticeSentenceXMLs();
		assertEquals(2, groups.size());
		assertEquals("Choose", groups.get(0).getName());
		List<PracticeQuestionXML> q = groups.get(0).getPracticeQuestionXMLs();
		assertEquals(2, q.size());
		assertEquals("7", q.get(0).type);
		assertEquals("8", q.get(1).type);
		assertEquals(2011, q.get(0).sentenceId);
		assertEquals(21, q.get(0).unitId);
		assertEquals(301, q.get(0).courseId);
		// A question with no stored answer reports a score of -1.
		assertEquals(-1, q.get(0).getScore());
		PracticeQuestionXML answered = groups.get(1).getPracticeQuestionXMLs().get(0);
		// The stored answer "0" and score 0 are merged into the parsed question.
		assertEquals("0", answered.chooseAnswer);
		assertEquals(0, answered.getScore());
		// The stored row, saved with needUpdate 1, is the one pending upload counted here.
		assertEquals(1, PracticeQuestionXML.getCouseUpdateNum());
	}

	@Test
	public void musicMapAndLyricsAreRead() throws Exception {
		// The music map gives each unit's lrc attribute.
		assertEquals("1.lrc", UnitXML.getMusicXmlData(write("m.xml",
				"<map><unit id=\"1\" bookId=\"9\" name=\"Song\" mp3=\"1.mp3\" lrc=\"1.lrc\"/></map>")).get(0).getLrc());
		LyricLoadHelper helper = new LyricLoadHelper();
		// The [ti:] tag line gives no sentence, and a line with two timestamps gives one sentence
		// per stamp; sorted by time this yields 1000 ms "One", 5500 ms "Two" and 9200 ms "One".
		helper.loadLyric(write("1.lrc", "[ti:Song]\n[00:05.50]Two\n[00:01.00][00:09.2]One\n"));
		assertEquals(3, helper.getLyricSentences().size());
		assertEquals(1000, helper.getLyricSentences().get(0).getStartTime());
		assertEquals("Two", helper.getLyricSentences().get(1).getContentText());
		// "[00:09.2]" reads as 9 s plus 0.2 s, so 9200 ms.
		assertEquals(9200, helper.getLyricSentences().get(2).getStartTime());
	}
}
