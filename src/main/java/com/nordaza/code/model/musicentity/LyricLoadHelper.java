/*
 * Parses LRC text into timed lines. Each line's leading time tags become milliseconds, and its
 * remaining text is paired with every one of those times. The whole list is sorted by time once
 * reading ends, and getLyricSentences returns the list from the last loadLyric call.
 */
package com.nordaza.code.model.musicentity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an LRC file ("[mm:ss.xx]text", several time tags per line allowed) into lines sorted by time. */
public class LyricLoadHelper {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
	private List<LyricSentence> lyricSentences = new ArrayList<LyricSentence>();

	public void loadLyric(String lrcPath) {
		lyricSentences = new ArrayList<LyricSentence>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcPath), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = TAG.matcher(line);
				List<Long> times = new ArrayList<Long>();
				int end = 0;
				// Only tags packed together from the start of the line count. A later tag ends the
				// loop and stays in the text, and a line with no leading tag adds nothing.
				while (m.find() && m.start() == end) {
					long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
					if (m.group(3) != null) {
						// The fraction is padded or cut to three digits as milliseconds:
						// [01:02.45] gives "450", so 60000 + 2000 + 450 = 62450.
						String f = (m.group(3) + "00").substring(0, 3);
						ms += Long.parseLong(f);
					}
					times.add(ms);
					end = m.end();
				}
				String text = line.substring(end).trim();
				for (Long t : times) {
					lyricSentences.add(new LyricSentence(t, text));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		// Runs even after a read error, so lines read before the failure are kept. The sort is
		// stable, so equal times keep file order.
		Collections.sort(lyricSentences, new Comparator<LyricSentence>() {
			@Override
			public int compare(LyricSentence a, LyricSentence b) {
				return a.getStartTime() < b.getStartTime() ? -1 : (a.getStartTime() == b.getStartTime() ? 0 : 1);
			}
		});
	}

	public List<LyricSentence> getLyricSentences() {
		return lyricSentences;
	}
}
