/*
 * Read-aloud question view that behaves exactly like PracticeTextItem, since it overrides nothing.
 */
package com.nordaza.code.activity.practice.choice;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;

/**
 * 朗读/翻译题(题型 3/14): 读出 record 的内容, 按词评分
 */
public class PracticeTranslateItem extends PracticeTextItem {

	/**
	 * All arguments go unchanged to PracticeTextItem, giving the same layout, buttons and score
	 * display.
	 */
	public PracticeTranslateItem(PracticeSentenceActivity activity, int position,
			int questionIndex, PracticeButtonCallback buttonCallback,
			PracticePlayerControls callback) {
		super(activity, position, questionIndex, buttonCallback, callback);
	}
}
