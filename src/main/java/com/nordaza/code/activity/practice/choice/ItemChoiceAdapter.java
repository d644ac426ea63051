/*
 * Turns an array of option strings into lettered text rows or image tiles; one mode value picks
 * text or images for every row, whatever the option names. bindView runs three passes per row:
 * fill the content, colour the row at selectedIndex, then overlay state. State 0 marks the chosen
 * option right or wrong against question.record, and state 1 highlights the recorded answer.
 * ItemTextClickListener and ItemImageClickListener write taps back into question, selectedIndex
 * and state. No setter redraws, so the owner must notify the list.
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

/**
 * 选择题适配器
 */
public class ItemChoiceAdapter extends DrawableListAdapter
{
	private BaseActivity activity = null;
	ItemChoiceListener listener = null;

	/**
	 * Must be set before the list asks for its size, because getCount and getItem read it without
	 * a check.
	 */
	private String[] answers = null;

	/**
	 * Row coloured by the selection pass; -1 colours none.
	 */
	int selectedIndex = -1;

	// 0:图片 1:文字
	private int mode = -1;
	// 0:对错 1:答案
	int state = -1;

	/**
	 * Holder of the row bound most recently, reachable by the click listeners in this package.
	 */
	ItemViewHolder holder = null;

	PracticeQuestionXML question = null;

	/**
	 * Checked by both click listeners; false makes taps do nothing.
	 */
	boolean enabled = true;

	public ItemChoiceAdapter(final BaseActivity activity, final ItemChoiceListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	public void setAnswers(String[] answers)
	{
		this.answers = answers;
	}

	public void setQuestion(PracticeQuestionXML question)
	{
		this.question = question;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * With the default -1 no pass draws anything, so a freshly built row keeps both layouts
	 * hidden.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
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
		return answers[position];
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return answers.length;
	}

	@Override
	public void bindView(final int position, final View view, ViewGroup viewGroup)
	{
		// Holder cached per inflated view. The default black and gray styles are set only here, so
		// later passes must reset anything they change.
		holder = (ItemViewHolder) view.getTag(R.id.practice7_adapter_layout);
		if (CheckUtil.isEmpty(holder))
		{
			holder = new ItemViewHolder();
			
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.practice7_adapter_layout);
			
			holder.answerLayout = (LinearLayout) view.findViewById(R.id.practice_question_answare_lay);
			holder.answerLayout.setVisibility(View.GONE);

			holder.answerImage = (ImageView) view.findViewById(R.id.practice_question_answare_img);
			holder.answerImage.setVisibility(View.INVISIBLE);
			
			holder.numberText = (TextView) view.findViewById(R.id.practice_question_answare_num);
			holder.answerText = (TextView) view.findViewById(R.id.practice_question_answare_text);
			holder.numberText.setText("");
			holder.answerText.setText("");
			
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

		holder.imageLayout.setTag(position);
		// Position reaches the listeners through their constructors; they do not read the view
		// tags set beside them.
		holder.imageLayout.setOnClickListener(new ItemImageClickListener(this, position));

		holder.answerLayout.setTag(position);
		holder.answerLayout.setOnClickListener(new ItemTextClickListener(this, position));

		// Cleared on every bind so a recycled view carries no text from its previous position.
		holder.numberText.setText("");
		holder.answerText.setText("");
		// First pass, content. Mode 0 loads answers[position] as an image from
		// PracticeModel.PATH_DIR. Mode 1 shows the letter and the text, so position 0 gets "A" and
		// the first option.
		switch (mode)
		{
			case 0:
				holder.answerLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				holder.imageNumber.setVisibility(View.INVISIBLE);
				holder.imageView.setBackgroundDrawable(loadDrawable(PracticeModel.PATH_DIR + answers[position]));
				break;
			case 1:
				holder.answerLayout.setVisibility(View.VISIBLE);
				holder.imageLayout.setVisibility(View.GONE);
				holder.answerImage.setVisibility(View.INVISIBLE);
				holder.numberText.setText(PracticeQuestionView.letters[position]);
				holder.answerText.setText(answers[position]);
				break;
			default:
				break;
		}

		// Second pass, selection colour: blue for selectedIndex, black or gray for the rest, which
		// also undoes colours left on a recycled view.
		switch (mode)
		{
			case 0:
				if (position == selectedIndex)
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
				}
				else
				{
					holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
				}
				break;
			case 1:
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
				break;
			default:
				break;
		}

		// The third pass runs last so the result overlay wins over the selection colour. With
		// state -1, as the click listeners set it, only the selection shows.
		switch (mode)
		{
			case 0:
				switch (state)
				{
					case 0:
						// State 0 marks the chosen letter. chooseAnswer "A" with record "B" puts a
						// wrong mark on row 0 and leaves row 1 unmarked.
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
							holder.imageNumber.setVisibility(View.INVISIBLE);
						}
						break;
					case 1:
						holder.imageNumber.setVisibility(View.INVISIBLE);
						// State 1 turns the recorded row green; other rows keep their colour from
						// the second pass.
						if (position == PracticeQuestionView.parseLetterIndex(question.record))
						{
							holder.imageNumLayout.setBackgroundResource(R.drawable.practice_choose_picture_green_bg);
						}
						break;
					default:
						break;
				}
				break;
			case 1:
				switch (state)
				{
					case 0:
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
						}
						break;
					case 1:
						holder.answerImage.setVisibility(View.INVISIBLE);
						if (position == PracticeQuestionView.parseLetterIndex(question.record))
						{
							holder.numberText.setTextColor(activity.getResources().getColor(R.color.white));
							holder.numberText.setBackgroundResource(R.drawable.practice7_shape_bg_green);
							holder.answerText.setTextColor(activity.getResources().getColor(R.color.score_blue));
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Gets the tapped index before selectedIndex and state are updated.
	 */
	public interface ItemChoiceListener
	{
		void onChoose(int index);
	}

	/**
	 * Views of one row; the first group serves text mode and the second image mode.
	 */
	public static class ItemViewHolder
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
