/*
 * When the left option of a ListenChoice11View is clicked, clears both options, paints the left
 * one blue and records answer 1 through recordAnswer.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.ikb.R;

class LeftOptionClickListener implements View.OnClickListener {

	final ListenChoice11View owner;

	LeftOptionClickListener(ListenChoice11View owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.resetBackgrounds();
		owner.leftLayout
				.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
		owner.leftImage.setBackgroundResource(R.mipmap.icon_practice11_blue_right);
		owner.recordAnswer(1);
	}
}
