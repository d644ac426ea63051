package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

class ChooseWordClickListener implements View.OnClickListener {
    final ChooseWordAdapter adapter;
    final View itemView;
    final int position;

    ChooseWordClickListener(ChooseWordAdapter paramChooseWordAdapter, View paramView,  int paramInt) {
        this.adapter = paramChooseWordAdapter;
        this.itemView = paramView;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        // Taps are ignored while the adapter is disabled. The tag gives the current word index;
        // position only picks this row's background.
        if (this.adapter.enabled) {
            int i = (Integer)paramView.getTag();
            ChooseWordAdapter.ChooseWordViewHolder localChooseWordViewHolder = (ChooseWordAdapter.ChooseWordViewHolder)this.itemView.getTag(R.id.practice_chooseword15_answer_relayout);
            // A used word does nothing, so each word fills at most one blank.
            if (!(Boolean)this.adapter.chosenFlags.get(i)) {
                this.adapter.chosenFlags.set(i, Boolean.valueOf(true));
                // Holds the single word until onWordChosen, whose recordChoice replaces it with
                // the joined choices while blanks remain.
                this.adapter.question.chooseAnswer =  this.adapter.question.chooseAnswerList[i];
                if (!CheckUtil.isEmpty(this.adapter.chooseWordView))
                    this.adapter.chooseWordView.onWordChosen(i);
                if ((Boolean)this.adapter.chosenFlags.get(this.position)) {
                    localChooseWordViewHolder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_gray_bg);
                    localChooseWordViewHolder.answerLayout.setEnabled(false);
                } else {
                    localChooseWordViewHolder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_blue_bg);
                    localChooseWordViewHolder.answerLayout.setEnabled(true);
                }
            }
        }
    }
}
