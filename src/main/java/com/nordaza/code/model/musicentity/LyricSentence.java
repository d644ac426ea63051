package com.nordaza.code.model.musicentity;

/** One timed line of an LRC file. */
public class LyricSentence {
	private long startTime = 0;
	private String contentText = "";

	public LyricSentence(long startTime, String contentText) {
		this.startTime = startTime;
		this.contentText = contentText;
	}

	/** Start of the line in milliseconds. */
	public long getStartTime() {
		return startTime;
	}

	public String getContentText() {
		return contentText;
	}
}
