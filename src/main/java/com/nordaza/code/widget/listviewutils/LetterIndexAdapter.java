/*
 * Turns per-letter row counts into the list position where each letter starts. It answers
 * SectionIndexer lookups in both directions and returns -1 for anything out of range or empty.
 */
package com.nordaza.code.widget.listviewutils;

import android.widget.SectionIndexer;

/** Maps the index letters to list positions from the number of rows under each letter. */
public class LetterIndexAdapter implements SectionIndexer {
	private final String[] letters;
	private final int[] positions;
	private final int count;

	public LetterIndexAdapter(String[] letters, int[] counts) {
		this.letters = letters;
		positions = new int[counts.length];
		int pos = 0;
		// The start positions are running sums. For example, counts {2,0,3} give positions {0,2,2}
		// and a count of 5.
		for (int i = 0; i < counts.length; i++) {
			positions[i] = pos;
			pos += counts[i];
		}
		count = pos;
	}

	@Override
	public Object[] getSections() {
		return letters;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.length) {
			return -1;
		}
		int next = section + 1 < positions.length ? positions[section + 1] : count;
		// A letter with no rows starts at the same position as the next letter, so it yields -1.
		// In the example above, section 1 gives -1 and section 2 gives 2.
		return next > positions[section] ? positions[section] : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int section = positions.length - 1;
		while (section > 0 && positions[section] > position) {
			section--;
		}
		while (section + 1 < positions.length && positions[section + 1] <= position) {
			section++;
		}
		return section;
	}
}
