/*
 * When the right option of a ListenChoice11View is clicked, clears both options, paints the right
 * one blue and records answer 0 through recordAnswer.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;

import com.nordaza.ikb.R;

class RightOptionClickListener implements View.OnClickListener {

	final ListenChoice11View owner;

	RightOptionClickListener(ListenChoice11View owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.resetBackgrounds();
		owner.rightLayout
				.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
		owner.rightImage.setBackgroundResource(R.mipmap.icon_practice11_blue_error);
		owner.recordAnswer(0);
	}
}
