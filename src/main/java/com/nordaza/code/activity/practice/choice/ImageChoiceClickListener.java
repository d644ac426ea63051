/*
 * Handles a tap on an image option of ChoiceAdapter. Unless the adapter is disabled, it stores the
 * tapped letter in the question, notifies the listener, then records selectedIndex under mode 0,
 * without redrawing.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.code.util.CheckUtil;

class ImageChoiceClickListener implements View.OnClickListener
{
	final ChoiceAdapter adapter;

	ImageChoiceClickListener(ChoiceAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.enabled)
		{
			adapter.mode = 0;
			adapter.holder.imageNumber.setVisibility(View.GONE);
			int tag = (Integer) v.getTag();
			adapter.question.chooseAnswer = PracticeQuestionView.letters[tag];
			if (!CheckUtil.isEmpty(adapter.listener))
			{
				adapter.listener.onChoose(tag);
			}
			adapter.selectedIndex = tag;
		}
	}
}
