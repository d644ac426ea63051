/*
 * Implements PracticeButtonCallback for a PracticeCourseView by mapping each show call to one
 * entry of holder.buttons: 0 reference answer, 1 answer state, 2 redo, 3 play, 4 record, 5 play
 * recording. Each entry is cast to ButtonItem and given visibility, position and a label; itemTag
 * is never passed on.
 */
package com.nordaza.code.activity.practice.widget;

import android.graphics.Rect;

import com.nordaza.code.model.PracticeModel;

/**
 * PracticeButtonCallback 回调实现
 * 
 */
class PracticeButtonCallbackImpl implements PracticeButtonCallback {

	final PracticeCourseView holder;

	PracticeButtonCallbackImpl(PracticeCourseView holder) {
		this.holder = holder;
	}

	@Override
	public int getHeight() {
		// The title layout height is cached in holder.position2. It is measured again while the
		// cached value is 0 or 1, for example when the visible rect was still empty before layout.
		if (holder.position2 <= 1) {
			Rect frame1 = new Rect();
			holder.titleLayout.getGlobalVisibleRect(frame1);
			holder.position2 = frame1.height();
		}
		return holder.position2;
	}

	@Override
	public void showReferenceAnswer(boolean Visible, int pos, String itemTag) {

		((PracticeCourseView.ButtonItem) holder.buttons
				.get(0))
				.setContent(Visible, pos, "参考答案",
						"");
	}

	@Override
	public void setAnswerState(boolean Visible, int pos, String itemTag) {

		if (Visible == true) {
			// isMyAnswer 1 shows the correct-answer label and 2 shows the my-answer label. Any
			// other value hides the button even when Visible is true. This button always gets
			// position 0.
			if (PracticeModel.isMyAnswer == 1) {
				((PracticeCourseView.ButtonItem) holder.buttons.get(1)).setContent(
						Visible, 0, "正确答案",
						"");
			} else if (PracticeModel.isMyAnswer == 2) {
				((PracticeCourseView.ButtonItem) holder.buttons.get(1)).setContent(
						Visible, 0, "我的答案",
						"");
			} else {
				((PracticeCourseView.ButtonItem) holder.buttons
						.get(1))
						.setContent(
								false, 0, "正确答案",
								"");
			}
		} else {
			((PracticeCourseView.ButtonItem) holder.buttons.get(1)).setContent(Visible, 0,
					"正确答案", "");
		}
	}

	@Override
	public void resetPractice() {

		// Reset delegates entirely to the holder's page refresh.
		holder.refreshPage();

	}

	@Override
	public void showRedo(boolean Visible, int pos, String itemTag) {

		((PracticeCourseView.ButtonItem) holder.buttons
				.get(2))
				.setContent(Visible, pos, "重做",
						"");
	}

	@Override
	public void showPlay(boolean Visible, int pos, String itemTag) {

		((PracticeCourseView.ButtonItem) holder.buttons.get(3)).setContent(
				Visible, pos, "播放",
				"");
	}

	@Override
	public void showRecord(boolean Visible, int pos, String itemTag) {

		((PracticeCourseView.ButtonItem) holder.buttons
				.get(4))
				.setContent(Visible, pos, "录音",
						"");
	}

	@Override
	public void showPlayRecord(boolean Visible, int pos, String itemTag) {

		((PracticeCourseView.ButtonItem) holder.buttons.get(5)).setContent(
				Visible, pos, "播放录音",
				"");
	}

	/**
	 * Intentionally does nothing; no button changes.
	 */
	@Override
	public void clearState(boolean Visible, int pos, String itemTag) {

	}
}
