/*
 * Bridges the adapter to the view: for a chosen index it looks up the word, fills the next blank
 * through fillBlank, shows the resulting HTML, and redraws the list so the used option turns gray.
 */
package com.nordaza.code.activity.practice.choice;

import android.text.Html;

class ChooseWordViewListener implements ChooseWordAdapter.OnWordChosenListener {
	final ChooseWordView view;

	ChooseWordViewListener(ChooseWordView chooseWordView) {
		view = chooseWordView;
	}

	// 选择词语
	@Override
	public boolean onWordChosen(int position) {
		String[] words = view.getQuestionData().chooseAnswerList;
		view.selectedWord = words[position];
		String question = view.selectedWord;
		//答案填空
		view.displayText = view.fillBlank(question);
		String chooseAnswer = view.displayText;
		view.questionView.setText(Html.fromHtml(chooseAnswer));
		view.adapter.notifyDataSetChanged();
		return false;
	}
}
