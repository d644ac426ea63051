/*
 * Turns a question's pipe-separated options into list rows. Each option is drawn as a lettered
 * text row, or as an image tile when it names a .png file. setQuestion or setAnswers supply the
 * options, and setAnswerState or setModeEnabled pick how bindView colours the rows: plain
 * selection, the chosen option marked right or wrong against question.record, or the recorded
 * answer in green. Taps go to TextChoiceClickListener or ImageChoiceClickListener, which write the
 * chosen letter into the shared question, call ChoiceListener and update selectedIndex and mode.
 * Redrawing is left to refresh or a later notify.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题适配器
 */
public class ChoiceAdapter extends DrawableListAdapter
{
	private BaseActivity activity = null;
	ChoiceListener listener = null;

	/**
	 * Option strings in display order. A text row at position eight or more would index past the
	 * eight-entry letters table.
	 */
	private String[] answers = null;

	PracticeQuestionXML question = null;

	/**
	 * Row highlighted in mode 0; -1 highlights none.
	 */
	int selectedIndex = -1;
	private int recordedIndex = -1;

	// 0:选择 1:对错+选择 2:答案
	int mode = 0;
	/**
	 * When false, both click listeners ignore taps, so the rows cannot change the selection.
	 */
	boolean enabled = true;

	/**
	 * Holder of the row bound most recently; it is package-visible so the click listeners can
	 * reach it.
	 */
	ChoiceViewHolder holder = null;

	public ChoiceAdapter(final BaseActivity activity, final ChoiceListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Sets mode, highlighted row and click gate in one call. None of the setters redraw, so call
	 * refresh afterwards.
	 */
	public void setAnswerState(int mode, int selectedIndex, boolean enabled)
	{
		this.mode = mode;
		this.selectedIndex = selectedIndex;
		this.enabled = enabled;
	}

	public void setModeEnabled(int mode, boolean enabled)
	{
		this.mode = mode;
		this.enabled = enabled;
	}

	/**
	 * Fills answers only when none are held yet, so a later question keeps the earlier options
	 * unless setAnswers or setQuestionSilently replaces them. For answer "cat|dog|bird.png" the
	 * list gets three rows, the last drawn as an image. It notifies even when the question is
	 * skipped as empty.
	 */
	public void setQuestion(PracticeQuestionXML question)
	{
		if (!CheckUtil.isEmpty(question))
		{
			this.question = question;
			if (!CheckUtil.isEmpty(question.answer) && CheckUtil.isEmpty(answers))
			{
				answers = question.answer.split("\\|");
			}
		}

		notifyDataSetChanged();
	}

	// 不刷新列表
	public void setQuestionSilently(PracticeQuestionXML question)
	{
		// Unlike setQuestion, this replaces answers every time and splits question.answer without
		// checking it first.
		if (!CheckUtil.isEmpty(question))
		{
			this.question = question;
			answers = question.answer.split("\\|");
		}
	}

	public void setAnswers(String[] answers)
	{
		this.answers = answers;
	}

	public void setPendingIndex(int pendingIndex)
	{
		this.pendingIndex = pendingIndex;
	}

	public void refresh()
	{
		this.notifyDataSetChanged();
	}

	public void clearChecked()
	{
		for (int i = 0; i < checked.size(); i++)
			checked.set(i, false);
	}

	@Override
	public View createView()
	{
		View ret = View.inflate(activity, R.layout.practice_type_listenchoice7_adapter, null);
		return ret;
	}

	@Override
	public Object getItem(final int position)
	{
		// With no options it returns Integer 0 rather than a string; otherwise position must lie
		// within answers.
		return CheckUtil.isEmpty(answers) ? 0 : answers[position];
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		// Zero rows while answers is empty, so bindView's unchecked answers[position] only runs
		// when options exist.
		return CheckUtil.isEmpty(answers) ? 0 : answers.length;
	}

	@Override
	public void bindView(final int position, final View view, ViewGroup viewGroup)
	{
		// The holder is cached on the view under the layout id, so the lookups and the default
		// black and gray styling run once per inflated view. Views are recycled, so every branch
		// below must reset each style it changes.
		holder = (ChoiceViewHolder) view.getTag(R.id.practice7_adapter_layout);
		if (CheckUtil.isEmpty(holder))
		{
			holder = new ChoiceViewHolder();
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.practice7_adapter_layout);
			
			holder.answerLayout = (LinearLayout) view.findViewById(R.id.practice_question_answare_lay);
			holder.answerLayout.setVisibility(View.GONE);

			holder.answerImage = (ImageView) view.findViewById(R.id.practice_question_answare_img);
			holder.answerImage.setVisibility(View.INVISIBLE);
			holder.numberText = (TextView) view.findViewById(R.id.practice_question_answare_num);
			holder.answerText = (TextView) view.findViewById(R.id.practice_question_answare_text);
			holder.imageLayout = (RelativeLayout) view.findViewById(R.id.practice_question_answare_img_lay);
			holder.imageLayout.setVisibility(View.GONE);
			holder.imageNumLayout = (LinearLayout) view.findViewById(R.id.practice_question_answare_img_num_lay);
			holder.imageView = (ImageView) view.findViewById(R.id.practice_question_answare_img_imageview);
			holder.imageNumber = (ImageView) view.findViewById(R.id.practice_question_answare_img_num);
			holder.imageNumber.setVisibility(View.INVISIBLE);

			holder.numberText.setTextColor(activity.getResources().getColor(R.color.black));
			holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_black);
			holder.answerText.setTextColor(activity.getResources().getColor(R.color.black));
			holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);

			view.setTag(R.id.practice7_adapter_layout, holder);
		}

		// New listeners are attached on every bind. They read the position back from the view tag,
		// so each tag is set next to its listener.
		holder.imageLayout.setTag(position);
		holder.imageLayout.setOnClickListener(new ImageChoiceClickListener(this));

		holder.answerLayout.setTag(position);
		holder.answerLayout.setOnClickListener(new TextChoiceClickListener(this));

		// An option ending in .png is an image file under PracticeModel.PATH_DIR; anything else is
		// shown as text.
		if (answers[position].endsWith(".png"))
		{
			holder.answerLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);

			holder.imageView.setBackgroundDrawable(loadDrawable(PracticeModel.PATH_DIR + answers[position]));

			holder.imageNumber.setVisibility(View.INVISIBLE);

			// Modes other than 0 to 2 leave whatever colours this recycled view carried before.
			if (mode == 0)
			{
				if (position == selectedIndex)
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
				}
				else
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
				}
			}
			else if (mode == 1)
			{
				// Mode 1 marks the chosen letter. With chooseAnswer "B" and record "B", row 1 gets
				// a yes mark; with record "C" it gets a wrong mark, and row 2 is not highlighted.
				if (position == PracticeQuestionView.parseLetterIndex(question.chooseAnswer))
				// 选中的选项
				{
					holder.imageNumber.setVisibility(View.VISIBLE);
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
					if (PracticeQuestionView.parseLetterIndex(question.chooseAnswer) == PracticeQuestionView.parseLetterIndex(question.record))
					// 正确
					{
						holder.imageNumber.setBackgroundResource(R.mipmap.practice_normal_yes);
					}
					else
					// 选错
					{
						holder.imageNumber.setBackgroundResource(R.mipmap.practice_normal_wrong);
					}
				}
				else
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
					holder.imageNumber.setVisibility(View.INVISIBLE);
				}
			}
			else if (mode == 2)
			{
				holder.imageNumber.setVisibility(View.INVISIBLE);
				// Mode 2 shows the recorded answer: record "C" turns row 2 green and all others
				// gray.
				if (position == PracticeQuestionView.parseLetterIndex(question.record))
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_green_bg);
				}
				else
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
				}
			}
		}
		else
		{
			// Text row: hide the image tile and label the row with its letter, so position 2 gets
			// "C".
			holder.numberText.setText("");
			holder.answerText.setText("");
			holder.answerLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.numberText.setText(PracticeQuestionView.letters[position]);
			holder.answerText.setText(answers[position]);
			holder.answerImage.setVisibility(View.INVISIBLE);

			if (mode == 0)
			{
				if (position == selectedIndex)
				{
					holder.numberText.setTextColor(activity.getResources().getColor(R.color.white));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_blue);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.default_blue));
				}
				else
				{
					holder.numberText.setTextColor(activity.getResources().getColor(R.color.black));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_black);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.black));
				}
			}
			else if (mode == 1)
			{
				// Same rule as the image branch, but the mark goes on answerImage and the option
				// text turns blue.
				if (position == PracticeQuestionView.parseLetterIndex(question.chooseAnswer))
				// 选中的选项
				{
					holder.answerImage.setVisibility(View.VISIBLE);
					holder.numberText.setTextColor(activity.getResources().getColor(R.color.white));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_blue);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.default_blue));
					if (PracticeQuestionView.parseLetterIndex(question.chooseAnswer) == PracticeQuestionView.parseLetterIndex(question.record))
					// 正确
					{
						holder.answerImage.setBackgroundResource(R.mipmap.practice_normal_yes);
					}
					else
					// 选错
					{
						holder.answerImage.setBackgroundResource(R.mipmap.practice_normal_wrong);
					}
				}
				else
				{
					holder.answerImage.setVisibility(View.INVISIBLE);

					holder.numberText.setTextColor(activity.getResources().getColor(R.color.black));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_black);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.black));
				}
			}
			else if (mode == 2)
			{
				holder.answerImage.setVisibility(View.INVISIBLE);
				if (position == PracticeQuestionView.parseLetterIndex(question.record))
				{
					holder.numberText.setTextColor(activity.getResources().getColor(R.color.white));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_green);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.score_blue));
				}
				else
				{
					holder.numberText.setTextColor(activity.getResources().getColor(R.color.black));
					holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_black);
					holder.answerText.setTextColor(activity.getResources().getColor(R.color.black));
				}
			}
		}
	}

	/**
	 * Receives the tapped index before selectedIndex changes, so the callback can still read the
	 * previous selection.
	 */
	public interface ChoiceListener
	{
		void onChoose(int index);
	}

	private List<Boolean> checked = new ArrayList<>();
	private boolean scrollEnabled = true;

	private int pendingIndex = -1;
	private boolean dirty = false;

	/**
	 * Views of one row, looked up once per inflated view. Text rows use the first group and image
	 * rows the second.
	 */
	public static class ChoiceViewHolder
	{
		public RelativeLayout itemLayout = null;
		
		public LinearLayout answerLayout = null;
		public ImageView answerImage = null;
		public TextView numberText = null;
		public TextView answerText = null;

		public LinearLayout imageNumLayout = null;
		public RelativeLayout imageLayout = null;
		public ImageView imageNumber = null;
		public ImageView imageView = null;
	}
}
