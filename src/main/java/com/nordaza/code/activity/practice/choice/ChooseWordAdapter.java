/*
 * Supplies the word options of one fill-in-the-blank question to a list and tracks which options
 * have been used. Options come from splitting the question's answer string on "|". A parallel list
 * of flags marks chosen options, so bindView draws them gray and disabled while unused ones stay
 * blue and clickable. Taps go to a per-row listener, gated by the enabled field, which sets the
 * flag and reports the index to the listener given to the constructor.
 */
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

public class ChooseWordAdapter extends DrawableListAdapter {
	private BaseActivity activity = null;
	PracticeQuestionXML question = null;
	OnWordChosenListener chooseWordView = null;
	/**
	 * One flag per option, indexed like chooseAnswerList; only loadQuestion fills it, so it stays
	 * empty if the question already arrived with options.
	 */
	List<Boolean> chosenFlags = new ArrayList<>();
	boolean enabled = true;
	private int lastClicked = -1;
	private int lastSelected = -1;

	public ChooseWordAdapter(BaseActivity activity,
			OnWordChosenListener listener) {

		this.activity = activity;
		this.chooseWordView = listener;
	}

	public void setEnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Unlike loadQuestion, this derives options without resizing or clearing the chosen flags,
	 * then redraws the list.
	 */
	public void setQuestion(PracticeQuestionXML question) {
		if (!CheckUtil.isEmpty(question)) {
			this.question = question;
			if ((!CheckUtil.isEmpty(question.answer))
					&& (CheckUtil.isEmpty(question.chooseAnswerList)))
				question.chooseAnswerList = question.answer
						.split("\\|");
		}
		notifyDataSetChanged();
	}

	// 加载问题数据
	public void loadQuestion(PracticeQuestionXML question) {
		if (!CheckUtil.isEmpty(question)) {
			this.question = question;

			if (!CheckUtil.isEmpty(question.answer)
					&& CheckUtil.isEmpty(question.chooseAnswerList)) {
				// The escape matters because a bare "|" regex splits between every character;
				// "go|went|gone" yields three options, and the flags below get three false
				// entries.
				question.chooseAnswerList = question.answer.split("\\|");
				this.chosenFlags.clear();
				for (int i = 0; i < question.chooseAnswerList.length; i++)
					this.chosenFlags.add(Boolean.valueOf(false));
			}
			if ((!CheckUtil.isEmpty(question.record))
					&& (CheckUtil.isEmpty(question.chooseResultList)))
				question.chooseResultList =
                        question.record.split("\\|");
		}
	}

	/**
	 * Keeps the flag count so positions still line up with options; callers redraw the list
	 * themselves.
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
		// The holder is cached in the row's tag under the layout id, so view lookups and the click
		// listener are set up once per inflated row and reused on recycling.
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
		// Refreshed on every bind because the click listener reads the word index from this tag.
		holder.answerLayout.setTag(Integer.valueOf(position));
		// With no flags, or a position past their end, the option is drawn as unchosen.
		if (!CheckUtil.isEmpty(this.chosenFlags)) {
			if ((position < this.chosenFlags.size())
					&& (this.chosenFlags.get(position).booleanValue())) {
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
		// A question with an option array must be set before the list asks for a count.
		return this.question.chooseAnswerList.length;
	}

	@Override
	public Object getItem(int position) {
		return this.question.chooseAnswerList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ChooseWordViewHolder {
		public RelativeLayout answerLayout = null;
		public ImageView answerIcon = null;
		public TextView answerText = null;
	}

	public static abstract interface OnWordChosenListener {
		public abstract boolean onWordChosen(int position);
	}
}
