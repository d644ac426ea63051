package com.nordaza.code.model.XML;

import com.nordaza.code.model.musicentity.MusicUnitEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One section of a unit, read from the unit's map.xml:
 * {@code <map><unit id="101" unitId="11" name="..." url="s101.xml" mp3="..." cover="..."/></map>}.
 */
public class UnitXML implements Serializable {
	public int id = 0;
	public int unitId = 0;
	public String name = "";
	public String url = "";
	public String mp3 = "";
	public String cover = "";

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getMp3() {
		return mp3;
	}

	/** Sections of a map.xml, in file order; empty when the file is missing or unreadable. */
	public static List<UnitXML> getMapXMLData(String xmlPath) {
		List<UnitXML> list = new ArrayList<UnitXML>();
		for (Map<String, String> m : XmlNodes.read(xmlPath, "unit", 0)) {
			UnitXML u = new UnitXML();
			u.id = XmlNodes.num(m, "id");
			u.unitId = XmlNodes.num(m, "unitId");
			u.name = XmlNodes.str(m, "name");
			u.url = XmlNodes.str(m, "url");
			u.mp3 = XmlNodes.str(m, "mp3");
			u.cover = XmlNodes.str(m, "cover");
			list.add(u);
		}
		return list;
	}

	/** Tracks of a listening book's map.xml: the same unit elements, with bookId, lrc and img_url. */
	public static List<MusicUnitEntity> getMusicXmlData(String xmlPath) {
		List<MusicUnitEntity> list = new ArrayList<MusicUnitEntity>();
		for (Map<String, String> m : XmlNodes.read(xmlPath, "unit", 0)) {
			MusicUnitEntity e = new MusicUnitEntity();
			e.id = XmlNodes.str(m, "id");
			e.unitId = XmlNodes.str(m, "unitId");
			e.bookId = XmlNodes.str(m, "bookId");
			e.name = XmlNodes.str(m, "name");
			e.setMp3(XmlNodes.str(m, "mp3"));
			e.setLrc(XmlNodes.str(m, "lrc"));
			e.setImg_url(XmlNodes.str(m, "img_url"));
			list.add(e);
		}
		return list;
	}
}
