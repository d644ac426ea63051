package com.nordaza.code.model.XML;

import android.util.Xml;

import com.nordaza.code.base.KutingshuoLibrary;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the XML files of a downloaded unit. Each element of the wanted tag comes back as its
 * attributes, merged over those of the elements around it (so a page's img_url or the root's
 * unitId reach every sentence inside), plus "#tag" = the element's ordinal among its tag, which
 * tells nested elements which group they are in. A relative path is taken under the resource
 * directory.
 */
final class XmlNodes {

	private XmlNodes() {
	}

	static File file(String path) {
		File f = new File(path);
		if (f.isAbsolute() && f.exists()) {
			return f;
		}
		return new File(KutingshuoLibrary.getInstance().getResourcePath() + path);
	}

	/** maxDepth 0 = any depth; 2 = only direct children of the root. */
	static List<Map<String, String>> read(String path, String tag, int maxDepth) {
		List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
		InputStream in = null;
		try {
			File f = file(path);
			if (!f.isFile()) {
				return nodes;
			}
			in = new FileInputStream(f);
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "UTF-8");
			List<Map<String, String>> stack = new ArrayList<Map<String, String>>();
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.START_TAG) {
					Map<String, String> attrs = stack.isEmpty() ? new HashMap<String, String>()
							: new HashMap<String, String>(stack.get(stack.size() - 1));
					for (int i = 0; i < p.getAttributeCount(); i++) {
						attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
					}
					Integer n = counts.get(p.getName());
					counts.put(p.getName(), n == null ? 1 : n + 1);
					attrs.put("#" + p.getName(), String.valueOf(n == null ? 0 : n));
					stack.add(attrs);
					if (tag.equals(p.getName()) && (maxDepth == 0 || p.getDepth() <= maxDepth)) {
						nodes.add(attrs);
					}
				} else if (ev == XmlPullParser.END_TAG) {
					stack.remove(stack.size() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return nodes;
	}

	static String str(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	static int num(Map<String, String> m, String key) {
		try {
			return Integer.parseInt(str(m, key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
