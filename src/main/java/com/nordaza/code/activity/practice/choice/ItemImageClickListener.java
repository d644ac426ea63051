/*
 * Handles a tap on an ItemChoiceAdapter image tile for the position fixed at bind time. When
 * enabled, it hides imageNumber on the adapter's current holder, stores the letter, notifies the
 * listener, then sets selectedIndex and resets state to -1.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ItemImageClickListener implements View.OnClickListener
{
	final ItemChoiceAdapter adapter;
	final int position;
	
	ItemImageClickListener(ItemChoiceAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.enabled)
		{
			adapter.holder.imageNumber.setVisibility(View.INVISIBLE);

			adapter.question.chooseAnswer = PracticeQuestionView.letters[position];
			if (!CheckUtil.isEmpty(adapter.listener))
			{
				adapter.listener.onChoose(position);
			}
			adapter.selectedIndex = position;
			adapter.state = -1;
		}
	}
}
