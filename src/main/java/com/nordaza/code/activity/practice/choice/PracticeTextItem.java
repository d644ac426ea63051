/*
 * Question view that shows its prompt as text, or as an image when the name ends in ".png". It
 * also sets the bottom buttons and the score line from the question's data. The constructor stores
 * the activity, indexes and callbacks before setupViews, which already reads the question through
 * getQuestionData. stopAudio decides which buttons the PracticeButtonCallback shows. updateScore
 * keeps the done flag and the score text in step with the recording and score.
 */
package com.nordaza.code.activity.practice.choice;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

/**
 * 主观题(题型 4): 听题后录音作答, 不评分, 录过音即为已做
 */
public class PracticeTextItem extends PracticeQuestionView {

	protected TextView titleText = null;
	protected TextView scoreText = null;

	public PracticeTextItem(PracticeSentenceActivity activity, int position,
			int questionIndex, PracticeButtonCallback buttonCallback,
			PracticePlayerControls callback) {
		super(activity);
		// Fields are assigned before setupViews runs, since setupViews reads the question through
		// getQuestionData.
		this.activity = activity;
		this.position = position;
		this.questionIndex = questionIndex;
		this.callback = callback;
		this.dataSource = buttonCallback;
		setupViews();
		// done is computed after the views exist, from the activity's isAudioContinued for this
		// question.
		done = this.activity.isAudioContinued(position, questionIndex);
	}

	@Override
	protected void setupViews() {
		container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.practice_question_text, null);
		RelayoutViewTool.relayoutViewWithScale(container, Library.screenWidthScale);
		this.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.TOP);
		titleText = (TextView) container.findViewById(R.id.practice_question_title);
		scoreText = (TextView) container.findViewById(R.id.practice_question_score);
		String question = getQuestionData().question;
		if (question.endsWith(".png")) {
			Drawable d = loadDrawable(PracticeModel.PATH_DIR + question);
			if (!CheckUtil.isEmpty(d)) {
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its intrinsic size first; a failed load leaves the title without a picture.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				titleText.setCompoundDrawables(null, d, null, null);
			}
		} else {
			titleText.setText(question);
		}
		appendAnswer(getQuestionData().getRecord());
		updateScore();
	}

	@Override
	public void stopAudio() {
		PracticeQuestionXML q = getQuestionData();
		// Reference answer needs a non-empty record, play needs an mp3 or a done question,
		// play-record needs a saved recording; redo and record always show.
		this.dataSource.showReferenceAnswer(!CheckUtil.isEmpty(q.getRecord()), 0, "参考答案");
		this.dataSource.showRedo(true, 0, "重做");
		this.dataSource.showPlay(!CheckUtil.isEmpty(q.getMp3()) || isDone(), 0, "");
		this.dataSource.showRecord(true, 0, "");
		this.dataSource.showPlayRecord(!CheckUtil.isEmpty(q.recordmp3), 0, "");
		this.dataSource.setAnswerState(PracticeModel.isMyAnswer >= 1, 0, PracticeModel.isMyAnswer >= 1 ? "我的答案" : "");
	}

	/** 录过音的主观题记为已做; 评分题显示得分 */
	@Override
	public void updateScore() {
		PracticeQuestionXML q = getQuestionData();
		// Only type "4" becomes done by having a recording; isDo stays 1 until the redo action
		// sets it back to 0.
		if (!CheckUtil.isEmpty(q.recordmp3) && "4".equals(q.type)) {
			q.isDo = 1;
		}
		// A score of 85 on a type "1" question shows "85分"; a score of -1, as left by redo, or any
		// type "4" question shows nothing.
		scoreText.setText(q.score >= 0 && !"4".equals(q.type) ? q.score + "分" : "");
	}

	@Override
	public void showAnswer() {
		updateScore();
	}

	@Override
	public void hideAnswer() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void submit() {
	}

	@Override
	public void playAudio() {
	}
}
