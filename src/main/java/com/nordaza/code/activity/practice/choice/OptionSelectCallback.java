/*
 * Handles a pick in the ItemChoiceAdapter of a ListenChoice7View: saves the entry of letters at
 * the picked index as chooseAnswer, scores 100 if it equals record and 0 otherwise, flags
 * needUpdate and repaints the list.
 */
package com.nordaza.code.activity.practice.choice;

class OptionSelectCallback implements ItemChoiceAdapter.ItemChoiceListener {

    final ListenChoice7View owner;

    OptionSelectCallback(ListenChoice7View owner) {
        this.owner = owner;
    }

    @Override
    public void onChoose(int currentItem) {
        // 作答,记录用户选项
    	owner.getQuestionData().chooseAnswer = PracticeQuestionView.letters[currentItem];
		if(owner.getQuestionData().chooseAnswer.compareTo(owner.getQuestionData().record) == 0){
			owner.getQuestionData().score = 100;
		}else{
			owner.getQuestionData().score = 0;
		}
		owner.getQuestionData().needUpdate = 1;
		owner.optionAdapter.notifyDataSetChanged();
    }
}
