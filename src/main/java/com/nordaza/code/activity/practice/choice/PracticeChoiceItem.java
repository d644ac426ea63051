/*
 * Choice question view that adds nothing to ListenChoice7View.
 */
package com.nordaza.code.activity.practice.choice;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;

/**
 * 选择题(题型 1/2/5/6): 选项为文字或图片, 选中的字母与 record 相同得100分
 */
public class PracticeChoiceItem extends ListenChoice7View {

	/**
	 * Passes all five arguments unchanged to ListenChoice7View, so layout, answering and buttons
	 * all come from that class.
	 */
	public PracticeChoiceItem(PracticeSentenceActivity activity, int position,
			int questionIndex, PracticeButtonCallback buttonCallback,
			PracticePlayerControls callback) {
		super(activity, position, questionIndex, buttonCallback, callback);
	}
}
