/*
 * Handles a pick in the ChoiceAdapter list of a ListenChoice7View: stores the entry of letters at
 * the picked index as chooseAnswer, scores 100 if it equals record and 0 otherwise, flags
 * needUpdate and repaints that list.
 */
package com.nordaza.code.activity.practice.choice;

class AnswerSelectCallback implements ChoiceAdapter.ChoiceListener {

    final ListenChoice7View owner;

    AnswerSelectCallback(ListenChoice7View owner) {
        this.owner = owner;
    }

    @Override
    public void onChoose(int currentItem) {
    	owner.getQuestionData().chooseAnswer = PracticeQuestionView.letters[currentItem];
		if(owner.getQuestionData().chooseAnswer.compareTo(owner.getQuestionData().record) == 0){
			owner.getQuestionData().score = 100;
		}else{
			owner.getQuestionData().score = 0;
		}
		owner.getQuestionData().needUpdate = 1;
		owner.adapter.notifyDataSetChanged();
    }
}
