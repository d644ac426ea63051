/*
 * Handles a tap on a ChoiceAdapter text option. When enabled, it reads the row index from the view
 * tag, switches to mode 0, hides the current holder's answer mark, stores the letter, notifies the
 * listener, then records selectedIndex.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class TextChoiceClickListener implements View.OnClickListener
{
	final ChoiceAdapter adapter;

	TextChoiceClickListener(ChoiceAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.enabled)
		{
			int index = (Integer) v.getTag();
			adapter.mode = 0;
			adapter.holder.answerImage.setVisibility(View.INVISIBLE);
			adapter.question.chooseAnswer = PracticeQuestionView.letters[index];
			if (!CheckUtil.isEmpty(adapter.listener))
			{
				adapter.listener.onChoose(index);
			}
			adapter.selectedIndex = index;
		}
	}
}
