package com.nordaza.code.activity.practice.choice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the candidate words from answer split on "|". chosenFlags marks used words, which are
 * drawn gray and disabled.
 */
public class ChooseWordAdapter extends DrawableListAdapter {
	private BaseActivity activity = null;
	PracticeQuestionXML question = null;
	OnWordChosenListener chooseWordView = null;
	List<Boolean> chosenFlags = new ArrayList<>();
	boolean enabled = true;
	private int lastClicked = -1;
	private int lastSelected = -1;

	public ChooseWordAdapter(BaseActivity paramActivity,
			OnWordChosenListener paramOnWordChosenListener) {

		this.activity = paramActivity;
		this.chooseWordView = paramOnWordChosenListener;
	}

	public void setEnabledFlag(boolean paramBoolean) {
		this.enabled = paramBoolean;
	}

	/**
	 * Splits the words like loadQuestion but leaves chosenFlags untouched.
	 */
	public void setQuestion(PracticeQuestionXML paramPracticeQuestionXML) {
		if (!CheckUtil.isEmpty(paramPracticeQuestionXML)) {
			this.question = paramPracticeQuestionXML;
			if ((!CheckUtil.isEmpty(paramPracticeQuestionXML.answer))
					&& (CheckUtil.isEmpty(paramPracticeQuestionXML.chooseAnswerList)))
				paramPracticeQuestionXML.chooseAnswerList = paramPracticeQuestionXML.answer
						.split("\\|");
		}
		notifyDataSetChanged();
	}

	// 加载问题数据
	public void loadQuestion(PracticeQuestionXML paramPracticeQuestionXML) {
		if (!CheckUtil.isEmpty(paramPracticeQuestionXML)) {
			this.question = paramPracticeQuestionXML;

			if (!CheckUtil.isEmpty(paramPracticeQuestionXML.answer)
					&& CheckUtil.isEmpty(paramPracticeQuestionXML.chooseAnswerList)) {
				paramPracticeQuestionXML.chooseAnswerList = paramPracticeQuestionXML.answer.split("\\|");
				// The flags are sized only when this call does the split, with one false entry per
				// word.
				this.chosenFlags.clear();
				for (int i = 0; i < paramPracticeQuestionXML.chooseAnswerList.length; i++)
					this.chosenFlags.add(Boolean.valueOf(false));
			}
			if ((!CheckUtil.isEmpty(paramPracticeQuestionXML.record))
					&& (CheckUtil.isEmpty(paramPracticeQuestionXML.chooseResultList)))
				paramPracticeQuestionXML.chooseResultList =
                        paramPracticeQuestionXML.record.split("\\|");
		}
	}

	/**
	 * Keeps the list size and marks every word unused.
	 */
	public void resetChosen() {
		for (int i = 0; i < this.chosenFlags.size(); i++)
			this.chosenFlags.set(i, Boolean.valueOf(false));
	}

	// 创建问题子view
	@Override
	public View createView() {
		return View.inflate(this.activity, R.layout.practice_chooseword_adapter, null);
	}

	// 将childview的子view填充数据
	@Override
	public void bindView(int position, View convertView, ViewGroup parent) {
		// 从convertView中获取childView上的容器
		ChooseWordViewHolder holder = (ChooseWordViewHolder)convertView.getTag(R.id.practice_chooseword15_answer_relayout);
		// The holder and click listener are created once per row view and cached under the layout
		// id tag.
		if (CheckUtil.isEmpty(holder)) {
			holder = new ChooseWordViewHolder();
			holder.answerLayout = ((RelativeLayout)convertView.findViewById(R.id.practice_chooseword15_answer_relayout));
			holder.answerIcon = ((ImageView)convertView.findViewById(R.id.practice_chooseword15_answer_img));
			holder.answerText = ((TextView)convertView.findViewById(R.id.practice_chooseword15_answer_tv));

			holder.answerLayout.setTag(Integer.valueOf(position));
			holder.answerLayout.setOnClickListener(
					new ChooseWordClickListener(this, convertView, position));
			convertView.setTag(R.id.practice_chooseword15_answer_relayout, holder);
		}
		holder.answerIcon.setVisibility(View.INVISIBLE);
		if (!CheckUtil.isEmpty(question.chooseAnswerList)) {
			holder.answerText.setText(question.chooseAnswerList[position]);
		}
		// Set again on every bind because row views are reused; the click handler reads this tag
		// for the word index.
		holder.answerLayout.setTag(Integer.valueOf(position));
		if (!CheckUtil.isEmpty(this.chosenFlags)) {
			// A row without a flag counts as unused.
			if ((position < this.chosenFlags.size())
					&& (((Boolean)this.chosenFlags.get(position)).booleanValue())) {
				holder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_gray_bg);
				holder.answerLayout.setEnabled(false);
			} else {
				holder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_blue_bg);
				holder.answerLayout.setEnabled(true);
			}
		} else {
			holder.answerLayout.setBackgroundResource(R.drawable.practice_chooseword_answer_blue_bg);
			holder.answerLayout.setEnabled(true);
		}
	}

	@Override
	public int getCount() {
		// Needs a question with its word list set before the list asks for a count.
		return this.question.chooseAnswerList.length;
	}

	@Override
	public Object getItem(int paramInt) {
		return this.question.chooseAnswerList[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public static class ChooseWordViewHolder {
		public RelativeLayout answerLayout = null;
		public ImageView answerIcon = null;
		public TextView answerText = null;
	}

	public static abstract interface OnWordChosenListener {
		public abstract boolean onWordChosen(int paramInt);
	}
}
