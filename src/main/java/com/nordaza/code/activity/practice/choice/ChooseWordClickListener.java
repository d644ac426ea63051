/*
 * Handles a tap on one option row: when the adapter is enabled and the option is not yet chosen,
 * it flags the option, stores the word as the question's chosen answer, notifies the adapter's
 * word listener with the index, then recolors the row. Taps on an already flagged option do
 * nothing.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

class ChooseWordClickListener implements View.OnClickListener {
    final ChooseWordAdapter adapter;
    final View itemView;
    final int position;

    ChooseWordClickListener(ChooseWordAdapter adapter, View itemView,  int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.enabled) {
            // The index comes from the view's tag, which bindView refreshes on each bind.
            int wordIndex = (Integer)v.getTag();
            ChooseWordAdapter.ChooseWordViewHolder holder = (ChooseWordAdapter.ChooseWordViewHolder)this.itemView.getTag(R.id.practice_chooseword15_answer_relayout);
            if (!this.adapter.chosenFlags.get(wordIndex)) {
                this.adapter.chosenFlags.set(wordIndex, Boolean.valueOf(true));
                this.adapter.question.chooseAnswer =  this.adapter.question.chooseAnswerList[wordIndex];
                // The listener runs after the flag is set, so any redraw it triggers already shows
                // this option gray.
                if (!CheckUtil.isEmpty(this.adapter.chooseWordView))
                    this.adapter.chooseWordView.onWordChosen(wordIndex);
                if (this.adapter.chosenFlags.get(this.position)) {
                    holder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_gray_bg);
                    holder.answerLayout.setEnabled(false);
                } else {
                    holder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_blue_bg);
                    holder.answerLayout.setEnabled(true);
                }
            }
        }
    }
}
