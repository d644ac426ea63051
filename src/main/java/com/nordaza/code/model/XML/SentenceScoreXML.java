package com.nordaza.code.model.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The speech scorer's verdict on one recording: its name, whether it ended, and a score per word. */
public class SentenceScoreXML implements Serializable {
	public String name = "";
	public boolean isEnd = false;
	public List<PropertyXML> mArray = new ArrayList<PropertyXML>();

	public SentenceScoreXML(boolean isEnd) {
		this.isEnd = isEnd;
	}

	/** Score of the word at index, 0 to 10. */
	public static class PropertyXML implements Serializable {
		public int index = 0;
		public int number = 0;

		public PropertyXML(int index, int number) {
			this.index = index;
			this.number = number;
		}
	}
}
