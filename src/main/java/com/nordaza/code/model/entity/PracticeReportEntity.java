/*
 * Pairs an index, which starts at -1, with a list of parsed practice questions.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.model.XML.PracticeQuestionXML;

import java.util.List;

public class PracticeReportEntity {

	public int index = -1;
	public List<PracticeQuestionXML> list = null;
}
