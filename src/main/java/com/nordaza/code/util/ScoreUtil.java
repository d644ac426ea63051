/*
 * Fills one SentenceScoreXML with the sentence name, the end flag and the index/score pairs of its
 * words. The object is returned even when parsing fails part way.
 */
package com.nordaza.code.util;

import android.util.Xml;

import com.nordaza.code.model.XML.SentenceScoreXML;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Parses the speech scorer's result: {@code <result name=".." end="1"><word index="0" score="7"/>..</result>}. */
public class ScoreUtil {

	public static SentenceScoreXML parse(String xml) {
		SentenceScoreXML score = new SentenceScoreXML(false);
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml));
			// Only start tags are acted on. Each result tag overwrites name and isEnd, so the last
			// one wins, and each word tag appends one entry in document order.
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				if ("result".equals(p.getName())) {
					String name = p.getAttributeValue(null, "name");
					score.name = name == null ? "" : name;
					// isEnd is true only when the attribute is exactly "1"; a missing end
					// attribute gives false.
					score.isEnd = "1".equals(p.getAttributeValue(null, "end"));
				} else if ("word".equals(p.getName())) {
					score.mArray.add(new SentenceScoreXML.PropertyXML(
							Integer.parseInt(p.getAttributeValue(null, "index")),
							Integer.parseInt(p.getAttributeValue(null, "score"))));
				}
			}
		} catch (Exception e) {
			// A word without a numeric index or score makes parseInt throw, which ends the walk.
			// Entries read before that point stay in the result.
			Log.e("ScoreUtil", e.toString());
		}
		return score;
	}
}
