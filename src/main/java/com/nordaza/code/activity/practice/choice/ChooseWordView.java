/*
 * Shows one fill-in-the-blank question: a sentence with "___" blanks above a list of word options.
 * Each tap fills the next blank and appends the word to a "|"-joined answer; after the last blank
 * the answer is scored against the "|"-split record, stored on the question data, and the list is
 * locked. What the sentence shows (a stored answer, the record, or empty blanks) depends on
 * PracticeModel.isMyAnswer and the question's redo status; hideAnswer clears everything for a
 * redo.
 */
package com.nordaza.code.activity.practice.choice;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

public class ChooseWordView extends PracticeQuestionView {
	TextView questionView = null;
	private RelativeLayout chooseLayout = null;
	private ListView answerListView = null;
	private boolean firstLoad = true;
	private String questionText = "";
	ChooseWordAdapter adapter = null;
	String selectedWord = "";
	String displayText = "";
	// 记录当前练习总共多少空
	private int recordLength = -1;
	private boolean resetPending = false;

	/**
	 * Words chosen so far, each followed by "|" until the final blank; cleared after scoring.
	 */
	private String chosenAnswers = "";
	/**
	 * Blanks filled in the current attempt; returns to 0 after the last one.
	 */
	private int answerIndex = 0;
	private int lastIndex = 0;
	private int pendingIndex = 0;

	// 构造方法，接受五个参数
	public ChooseWordView(PracticeSentenceActivity activity,
			int position, int questionIndex, PracticeButtonCallback dataSource,
			PracticePlayerControls callback) {
		super(activity);

		this.activity = activity;
		this.position = position;
		this.questionIndex = questionIndex;
		this.callback = callback;
		this.dataSource = dataSource;

		// 将主要UI和数据绑定
		setupViews();
	}

	// 显示一个问题view的UI
	@Override
	protected void setupViews() {
		// 定义子view的布局规则
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

		KutingshuoLibrary.getInstance();
		if (KutingshuoLibrary.displayMetrics.widthPixels >= 1500)
			this.container = ((RelativeLayout) LayoutInflater
					.from(this.activity).inflate(
							R.layout.practice_type_chooseword15, null));
		else
			this.container = ((RelativeLayout) LayoutInflater
					.from(this.activity).inflate(
							R.layout.practice_type_chooseword15, null));
		addView(this.container, layoutParams);
		setGravity(Gravity.TOP);

		this.chooseLayout = ((RelativeLayout) this.container
				.findViewById(R.id.practice_chooseword15_lay));
		this.questionView = ((TextView) this.container
				.findViewById(R.id.practice_chooseword15_question));
		this.questionView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		this.answerListView = ((ListView) this.container
				.findViewById(R.id.practice_chooseword15_answer_listview));

		// computeScore compares against this list entry by entry, so it is built before any choice
		// is recorded.
		if (!CheckUtil.isEmpty(getQuestionData().record)
				&& CheckUtil.isEmpty(getQuestionData().chooseResultList))
			getQuestionData().chooseResultList = getQuestionData().record.split("\\|");

		stopAudio();

		// 记录当前练习有多少空
		countBlanks();
		// Runs before showAnswer, because showAnswer and applyStoredAnswer branch on whether an
		// adapter already exists.
		restoreAnswer();

		showAnswer();
	}

	// 获取当前空的个数
	private void countBlanks() {
		if (!CheckUtil.isEmpty(getQuestionData().record)) {
			// A record of "a|b|c" gives 3 blanks; with no record the count stays -1 and
			// recordChoice records nothing.
			this.recordLength = getQuestionData().record.split("\\|").length;
		} else {
			this.recordLength = -1;
		}
	}

	public void setListAdapter(boolean enabled) {
		if (!CheckUtil.isEmpty(getQuestionData())) {
			this.adapter =
					new ChooseWordAdapter(activity, new ChooseWordViewListener(this));
			this.adapter.loadQuestion(getQuestionData());
			this.adapter.setEnabledFlag(enabled);
			this.answerListView.setAdapter(this.adapter);
		}
	}

	// 答案填空
	final String fillBlank(String word) {
		String html = "";                                      //  字符串  html
		recordChoice(word);                                    //  记录后台练习第次选择的答案
		// The sentence is read from the text view only on the first choice; later calls split the
		// HTML built last time, whose filled word sits inside tags, so the split finds the next
		// open blank.
		if (this.firstLoad) {
			this.questionText = this.questionView.getText().toString().trim();
			// The padding keeps a blank at either end from being lost, since split drops trailing
			// empty strings; "I ___" splits into "  I " and "  ".
			this.questionText = "  " + this.questionText + "  ";
			this.firstLoad = false;
		}
		String[] parts = this.questionText.split("___");                   //  按照"___"来分割字符串
		for (int i = 0; i < parts.length; i++) {
			// Only the first remaining blank takes the word; for "  I ___ to ___  " and "go" the
			// result holds an underlined "go" then " to ___  ". With no blank left, the word is
			// appended after the single part.
			if (i  == 0) {
				String underlinedWord =
						"<u><font color='#0099FF'>" + word
								+ "</font></u>";
				html = html + parts[i] + underlinedWord;
			} else if (i == parts.length - 1) {
				html = html + parts[i];
			} else {
				html = html + parts[i] + "___";
			}
		}
		this.questionText = html;
		return html;
	}

	// 记录后台练习第次选择的答案
	private void recordChoice(String word) {
		// With record "a|b", choosing x gives "x|" and index 1; choosing y then hits the last
		// blank, giving "x|y", which is scored and then cleared.
		if (answerIndex < recordLength) {
			if (answerIndex != -1 + recordLength) {
				// 拼接每次选择的答案
				chosenAnswers = this.chosenAnswers + word + "|";
				getQuestionData().chooseAnswer = this.chosenAnswers;
				this.answerIndex = (1 + this.answerIndex);
			} else {
				answerIndex = 0;
				// 拼接每次选择的答案
				this.chosenAnswers = (this.chosenAnswers + word);
				getQuestionData().chooseAnswer = this.chosenAnswers;
				// computeScore reads chosenAnswers, so it must run before the field is cleared
				// below.
				getQuestionData().score = ((int) computeScore());
				getQuestionData().isRoDoStatus = false;
				stopAudio();
				dataSource.resetPractice();
				this.chosenAnswers = "";
				// The answered question keeps its list locked until redo, as a stored answer does.
				if (!CheckUtil.isEmpty(this.adapter))
					this.adapter.setEnabledFlag(false);
			}

			// Set after every recorded choice, not only the final one.
			getQuestionData().needUpdate = 1;
		}
	}

	// 计算分数
	private double computeScore() {
		int index = 0;
		if (!CheckUtil.isEmpty(this.chosenAnswers)) {              //  如果选择的答案不为空
			String[] chosen = this.chosenAnswers.split("\\|");
			// "x|b" against results a and b matches one of two, giving 50.0; the caller's int cast
			// turns two of three into 66. Differing lengths or no choices give 0, since index only
			// advances inside this branch.
			if (chosen.length == getQuestionData().chooseResultList.length) {
				int correct = 0;
				while (index < chosen.length) {
					if (chosen[index].compareTo(getQuestionData().chooseResultList[index]) == 0)
						correct++;
					index++;
				}
				return correct * 1.0D / chosen.length * 100.0D;
			}
		}
		return index;
	}

	// 用于显示问题文本
	private void showQuestion() {
		if (CheckUtil.isEmpty(getQuestionData())){
			this.questionView.setText("暂无数据");
		}else{
			this.questionText = getQuestionData().question;
			this.questionView.setText(this.questionText);
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void showAnswer() {
		submit();
		applyStoredAnswer();
		// After any stored answer is applied, a question outside own-answer mode with no chosen
		// answer is reset to its plain sentence with every option clickable.
		if ((PracticeModel.isMyAnswer <= 0)
				&& (CheckUtil.isEmpty(getQuestionData().chooseAnswer))
				&& (!CheckUtil.isEmpty(this.adapter))) {
			this.answerIndex = 0;
			showQuestion();
			this.firstLoad = true;
			this.adapter.resetChosen();
			this.adapter.setEnabledFlag(true);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideAnswer() {
		// Redo: a score of -1 and an empty answer mark the question unanswered, and needUpdate
		// stays 0 until recordChoice sets it again.
		this.resetPending = true;
		getQuestionData().isRoDoStatus = true;
		getQuestionData().score = -1;
		getQuestionData().needUpdate = 0;
		getQuestionData().chooseAnswer = "";
		this.chosenAnswers = "";
		this.answerIndex = 0;
		showQuestion();
		this.firstLoad = true;
		if (!CheckUtil.isEmpty(this.adapter)) {
			this.adapter.resetChosen();
			this.adapter.setEnabledFlag(true);
			this.adapter.notifyDataSetChanged();
		}
		stopAudio();
		this.dataSource.resetPractice();
	}

	@Override
	public void playAudio() {

	}

	@Override
	public void updateScore() {

	}

	// 还原答案
	private void restoreAnswer() {
		// A stored answer is shown filled in with the list locked; otherwise the plain sentence
		// with a clickable list.
		if (PracticeModel.isMyAnswer <= 0) {
			if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)){
				this.showAnswerText(getQuestionData().chooseAnswer);
				this.setListAdapter(false);
			} else {
				// 显示所给句子
				this.showQuestion();
				// 设置listView
				this.setListAdapter(true);
			}
		}
	}

	private void applyStoredAnswer() {
		// If the question holds its own answer, the list stays clickable only when that answer is
		// empty; otherwise the record is shown and the list locked. Without an adapter, a locked
		// one is created.
		if ((!getQuestionData().isRoDoStatus) && (PracticeModel.isMyAnswer >= 1))
			if (getQuestionData().isMyAnswer) {

				// 获取选择的答案
				String ownAnswer = getQuestionData().chooseAnswer;

				if (!CheckUtil.isEmpty(this.adapter)) {
					showAnswerText(ownAnswer);
					if (CheckUtil.isEmpty(ownAnswer)) {
						this.adapter.setEnabledFlag(true);
					} else {
						this.adapter.setEnabledFlag(false);
					}
					this.adapter.resetChosen();
					this.adapter.notifyDataSetChanged();
				} else {
					showAnswerText(ownAnswer);
					setListAdapter(false);
				}

			} else {
				// 获取答案
				String correctAnswer = getQuestionData().record;
				if (!CheckUtil.isEmpty(this.adapter)) {

					showAnswerText(correctAnswer);

					this.adapter.setEnabledFlag(false);
					this.adapter.resetChosen();
					this.adapter.notifyDataSetChanged();
				} else {
					showAnswerText(correctAnswer);

					setListAdapter(false);
				}

			}
	}

	private void showAnswerText(String answer) {
		if (!CheckUtil.isEmpty(answer)) {
			String[] answers = answer.split("\\|");
			String[] parts = (" " + getQuestionData().question + " ")
					.split("___");
			String html = "";
			for (int i = 0; i < parts.length; i++) {
				if (i == parts.length - 1) {
					html = html + parts[i];
				} else if (i < answers.length) {
					String underlinedWord = "<u><font color='#0099FF'>"
							+ answers[i] + "</font></u>";
					html = html + parts[i] + underlinedWord;
				} else {
					html = html + parts[i] + "___";
				}
			}
			this.questionView.setText(Html.fromHtml(html.trim()));
		} else {
			this.questionView.setText(getQuestionData().question);
		}
	}

	@Override
	public void stopAudio() {

		dataSource.showPlay(true, 0, "");
		dataSource.showRedo(true, 0, "重做");
		dataSource.showRecord(false, 0, "");
		dataSource.showPlayRecord(false, 0, "");
		dataSource.showReferenceAnswer(false, 0, "参考答案");

		// The answer state gets true only in own-answer mode outside redo.
		if ((PracticeModel.isMyAnswer >= 1) && (!getQuestionData().isRoDoStatus)) {
			dataSource.setAnswerState(true, 0, "我的答案");
		} else if (!CheckUtil.isEmpty(dataSource)) {
			dataSource.setAnswerState(false, 0, "我的答案");
		}
	}
}
