/*
 * Base for practice question views. It maps option letters to indexes and keeps an answer text
 * buffer that appendAnswer grows and updateAnswerVisibility shows or hides. It reads this view's
 * sentence and question from the activity's practice model by position and questionIndex. The
 * status methods report whether this view is the activity's current sentence and question and
 * whether the current type is in a fixed set. Subclasses supply setup, answer display, reset,
 * submit, audio and scoring.
 */
package com.nordaza.code.activity.practice.choice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeItemLayout;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.model.XML.PracticeSentenceXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.List;

public abstract class PracticeQuestionView extends PracticeItemLayout
{
	/**
	 * Option labels in row order. parseLetterIndex is the inverse, so both cover at most eight
	 * options.
	 */
	protected static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H" };

	protected LinearLayout answerLayout = null;
	protected TextView answerText = null;
	
	/**
	 * Unknown letters fall back to 0, so "Z" or lower-case "b" reads as option A. A null letter
	 * throws, because a String switch calls hashCode.
	 */
	public static int parseLetterIndex(String letter)
	{
		int index = 0;
		switch (letter)
		{
			case "A":
				index = 0;
				break;
			case "B":
				index = 1;
				break;
			case "C":
				index = 2;
				break;
			case "D":
				index = 3;
				break;
			case "E":
				index = 4;
				break;
			case "F":
				index = 5;
				break;
			case "G":
				index = 6;
				break;
			case "H":
				index = 7;
				break;
			default:
				index = 0;
				break;
		}
		return index;
	}

	private String answerBuffer = "";

	public PracticeQuestionView(Context context)
	{
		super(context);
	}

	public PracticeQuestionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PracticeQuestionView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	protected int questionIndex = 0;

	/**
	 * Looks the views up on each call and keeps the panel hidden. Text accumulates: appending "A"
	 * then "B" shows "AB" once updateAnswerVisibility(true) runs.
	 */
	protected void appendAnswer(String text)
	{
		answerLayout = (LinearLayout) container.findViewById(R.id.practice_answer_layout);
		answerText = (TextView) container.findViewById(R.id.practice_answer_layout_text);
		
		answerBuffer += text;
		answerText.setText(answerBuffer);
		answerLayout.setVisibility(View.GONE);
	}

	/**
	 * answerLayout is assigned only in appendAnswer, hence the guard. Showing also needs a
	 * non-empty buffer, and a panel already in the wanted state is left untouched.
	 */
	public void updateAnswerVisibility(boolean visible)
	{
		if (visible && !CheckUtil.isEmpty(answerBuffer))
		{
			if (!CheckUtil.isEmpty(answerLayout) && answerLayout.getVisibility() != View.VISIBLE)
			{
				answerText.setText(answerBuffer);
				answerLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (!CheckUtil.isEmpty(answerLayout) && answerLayout.getVisibility() == View.VISIBLE)
			{
				answerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Splits on literal pipes, so "x|y" gives two options; empty input gives null rather than an
	 * empty array.
	 */
	public static String[] splitAnswers(String answers)
	{
		return CheckUtil.isEmpty(answers) ? null : answers.split("\\|");
	}

	public boolean done = false;
	
	public boolean getRecorderStatus()
	{
		// Only the view whose position and questionIndex equal the activity's static current
		// sentence and question can report true.
		if (position == PracticeSentenceActivity.currentSentence && questionIndex == PracticeSentenceActivity.currentQuestion)
		{
			if (activity.getCurrentType() == PracticeSentenceActivity.TYPE_TWO || activity.getCurrentType() == PracticeSentenceActivity.TYPE_FOUR || activity.getCurrentType() == PracticeSentenceActivity.TYPE_FORTY_ONE)
				return true;
		}
		return false;
	}
	
	/**
	 * A subset of getRecorderStatus: true only for TYPE_FORTY_ONE.
	 */
	public boolean getRecorderScoreStatus()
	{
		if (position == PracticeSentenceActivity.currentSentence && questionIndex == PracticeSentenceActivity.currentQuestion)
		{
			if (activity.getCurrentType() == PracticeSentenceActivity.TYPE_FORTY_ONE)
				return true;
		}
		return false;
	}

	public boolean getPlayStatus()
	{
		if (position == PracticeSentenceActivity.currentSentence && questionIndex == PracticeSentenceActivity.currentQuestion)
		{
			if (activity.getCurrentType() == PracticeSentenceActivity.TYPE_ZERO || activity.getCurrentType() == PracticeSentenceActivity.TYPE_ONE || activity.getCurrentType() == PracticeSentenceActivity.TYPE_SEVEN)
				return true;
		}
		return false;
	}

	public boolean getRecorderPlayStatus()
	{
		if (position == PracticeSentenceActivity.currentSentence && questionIndex == PracticeSentenceActivity.currentQuestion)
		{
			if (activity.getCurrentType() == PracticeSentenceActivity.TYPE_THREE)
				return true;
		}
		return false;
	}

	protected abstract void setupViews();

	public abstract void showAnswer();

	public abstract void hideAnswer();

	public abstract void reset();

	public abstract void submit();

	public abstract void playAudio();

	public abstract void stopAudio();

	public abstract void updateScore();

	public void resetStatus()
	{
		activity.setStatus(-1);
	}

	public boolean isDone()
	{
		return done;
	}

	/**
	 * Indexes the sentence list by position, then that sentence's question list by questionIndex;
	 * both must be in range.
	 */
	public PracticeQuestionXML getQuestionData()
	{
		return activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs().get(questionIndex);
	}

	public List<PracticeQuestionXML> getQuestionList()
	{
		return activity.practiceModel.practiceSentenceXMLs.get(position).getPracticeQuestionXMLs();
	}

	public PracticeSentenceXML getQuestion()
	{
		return activity.practiceModel.practiceSentenceXMLs.get(position);
	}

	/**
	 * Decodes the file at the app data path plus the given relative path; a failed decode gives
	 * null instead of a drawable.
	 */
	public Drawable loadDrawable(String drawable)
	{
		Bitmap mSplitBitmap = PracticeSentenceActivity.decodeBitmap(false, KutingshuoLibrary.getInstance().getAppDataPath() + drawable);
		return CheckUtil.isEmpty(mSplitBitmap) ? null : new BitmapDrawable(mSplitBitmap);
	}

	public Bitmap loadBitmap(String drawable)
	{
		return PracticeSentenceActivity.decodeBitmap(false, KutingshuoLibrary.getInstance().getAppDataPath() + drawable);
	}
}
