/*
 * Holds one track of a listening book: ids, name, and the mp3, lrc and img_url strings that
 * getMusicXmlData fills from a unit element's attributes, plus three UI flags.
 */
package com.nordaza.code.model.musicentity;

import java.io.Serializable;

/** One track of a listening book, read from its map.xml by UnitXML.getMusicXmlData. */
public class MusicUnitEntity implements Serializable {
	/**
	 * Ids stay as the attribute strings, while UnitXML parses them to int.
	 */
	public String id = "";
	public String unitId = "";
	public String bookId = "";
	public String name = "";
	private String mp3 = "";
	private String lrc = "";
	private String img_url = "";
	/**
	 * select, playing and playStatus are not read from the XML; they start false, false and 0
	 * until list or player code sets them.
	 */
	private boolean select = false;
	private boolean playing = false;
	private int playStatus = 0;

	public String getId() {
		return id;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getBookId() {
		return bookId;
	}

	public String getName() {
		return name;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
}
