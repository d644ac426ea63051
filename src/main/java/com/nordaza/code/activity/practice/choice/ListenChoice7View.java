/*
 * Shows a listening multiple-choice question as a list of options taken from the question's answer
 * field, split on "|". Construction runs setupViews, which binds the title, builds an
 * ItemChoiceAdapter in setupOptions, then calls showAnswer and stopAudio to apply saved state and
 * set the button bar. A pick goes to OptionSelectCallback, which writes chooseAnswer, score and
 * needUpdate and then repaints optionAdapter. The static PracticeModel.isMyAnswer selects
 * answering mode (zero or below) or review mode (one or above). refreshReference, refreshMyChoice
 * and setupAnswerAdapter drive a ChoiceAdapter with AnswerSelectCallback instead, and that adapter
 * replaces the list's current adapter.
 */
package com.nordaza.code.activity.practice.choice;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.practice.PracticeSentenceActivity;
import com.nordaza.code.activity.practice.widget.PracticeButtonCallback;
import com.nordaza.code.activity.practice.widget.PracticePlayerControls;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.PracticeModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XListView;
import com.nordaza.ikb.R;

public class ListenChoice7View extends PracticeQuestionView {

	private TextView titleText = null;
	private XListView questionList = null;

	/**
	 * Assigned by setupAnswerAdapter; public so AnswerSelectCallback can repaint it.
	 */
	public ChoiceAdapter adapter = null;

	private RelativeLayout titleLayout = null;

	/**
	 * Package-private so OptionSelectCallback can repaint it after a pick.
	 */
	ItemChoiceAdapter optionAdapter = null;
	private boolean isFirstLoad = true;

	public ListenChoice7View(PracticeSentenceActivity activity, int position,
			int questionIndex, PracticeButtonCallback buttonCallback,
			PracticePlayerControls callback) {
		super(activity);
		this.activity = activity;
		this.position = position;
		this.questionIndex = questionIndex;
		this.callback = callback;
		this.dataSource = buttonCallback;
		setupViews();
		// done records whether the activity reports this position and question index as continued;
		// stopAudio reads it through isDone().
		if (this.activity.isAudioContinued(position, questionIndex)) {
			done = true;
		} else {
			done = false;
		}
	}

	@Override
	protected void setupViews() {
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		KutingshuoLibrary.getInstance();
		if (KutingshuoLibrary.displayMetrics.widthPixels >= 1500) {
			container = (RelativeLayout) LayoutInflater.from(activity).inflate(
					R.layout.practice_type_listenchoice7, null);
		} else {
			container = (RelativeLayout) LayoutInflater.from(activity).inflate(
					R.layout.practice_type_listenchoice7, null);
		}
		RelayoutViewTool.relayoutViewWithScale(container, Library.screenWidthScale);
		this.addView(container, containerParams);
		this.setGravity(Gravity.TOP);

		titleText = (TextView) container
				.findViewById(R.id.practice_question_title);
		titleLayout = (RelativeLayout) container
				.findViewById(R.id.practice_question_title7_lay);
		questionList = (XListView) container
				.findViewById(R.id.practice_question7_list);

		titleText.setText("");
		// An empty question hides the title instead of showing a blank line.
		if (!CheckUtil.isEmpty(getQuestionData().question)) {
			titleText.setText(getQuestionData().question);
		} else {
			titleText.setVisibility(View.GONE);
		}

		// Order matters: optionAdapter must exist before showAnswer adjusts it, and stopAudio then
		// sets up the button bar.
		setupOptions();
		showAnswer();
		stopAudio();
	}

	private void setupOptions() {
		optionAdapter = new ItemChoiceAdapter(activity, new OptionSelectCallback(this)); 
		String[] list;
		String reference = getQuestionData().answer;
		// The "|" is escaped because split takes a regex, so "cat|dog|pig" gives three text
		// options. answer must be non-null; an empty answer still yields one empty entry, so
		// list[0] exists.
		list = reference.split("\\|");
		optionAdapter.setAnswers(list);
		// The first entry decides the mode for every option: 0 when it is a .png file, 1
		// otherwise.
		if (list[0].endsWith(".png")) {
			optionAdapter.setMode(0);
		} else {
			optionAdapter.setMode(1);
		}
		// A saved pick is preselected by turning its letter back into an index.
		if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
			optionAdapter.setSelectedIndex(PracticeQuestionView
					.parseLetterIndex(getQuestionData().chooseAnswer));
		}
		optionAdapter.setQuestion(getQuestionData());
		optionAdapter.setEnabled(true);
		questionList.setAdapter(optionAdapter);
		questionList.setPullLoadEnable(false);
	}

	private void refreshMyAnswer() {
		// Review mode: the learner's pick is selected with state 0, or nothing is selected with
		// state -1 when there is no pick, and the list stays enabled; for the reference view, the
		// record letter is selected with state 1 and the list is disabled.
		if (PracticeModel.isMyAnswer >= 1) {
			if (getQuestionData().isMyAnswer) {
				if (!CheckUtil.isEmpty(optionAdapter)) {
					if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
						optionAdapter
								.setSelectedIndex(PracticeQuestionView
										.parseLetterIndex(getQuestionData().chooseAnswer));
						optionAdapter.setState(0);
					} else {
						optionAdapter.setSelectedIndex(-1);
						optionAdapter.setState(-1);
					}
					optionAdapter.setEnabled(true);
					optionAdapter.notifyDataSetChanged();
				}
			} else {
				// answer reference answer
				if (!CheckUtil.isEmpty(optionAdapter)
						&& !CheckUtil.isEmpty(getQuestionData().record)) {
					optionAdapter
							.setSelectedIndex(PracticeQuestionView
									.parseLetterIndex(getQuestionData().record));
					optionAdapter.setState(1);
					optionAdapter.setEnabled(false);
					optionAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void refreshReference() {
		// Answering mode only: points the ChoiceAdapter at the saved pick, or at -1 for none, and
		// builds the adapter if it does not exist yet. With no pick, an existing adapter gets
		// state 0 but a new one gets state -1.
		if (PracticeModel.isMyAnswer <= 0) {
			if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
				if (!CheckUtil.isEmpty(adapter)) {
					adapter.setAnswerState(
							0,
							PracticeQuestionView
									.parseLetterIndex(getQuestionData().chooseAnswer),
							true);
					adapter.notifyDataSetChanged();
				} else {
					setupAnswerAdapter(
							0,
							PracticeQuestionView
									.parseLetterIndex(getQuestionData().chooseAnswer),
							true);
				}
			} else {
				if (!CheckUtil.isEmpty(adapter)) {
					adapter.setAnswerState(0, -1, true);
					adapter.notifyDataSetChanged();
				} else {
					setupAnswerAdapter(-1, -1, true);
				}
			}
		}
	}

	private void refreshMyChoice() {
		// Review mode: builds a fresh adapter when none exists or no pick is stored, with state 1
		// if a pick exists and 0 if not; an existing adapter with a pick is set to state 1 and
		// refreshed. The reference view uses state 2 and disables the list.
		if (PracticeModel.isMyAnswer >= 1) {
			if (getQuestionData().isMyAnswer) {
				if (CheckUtil.isEmpty(adapter)
						|| CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
					String answer = getQuestionData().chooseAnswer;
					if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
						setupAnswerAdapter(1, -1, true);
					} else {
						setupAnswerAdapter(0, -1, true);
					}
				} else {
					adapter.setAnswerState(1, -1, true);
					adapter.refresh();
				}
			} else {
				if (!CheckUtil.isEmpty(adapter)) {
					adapter.setAnswerState(2, -1, false);
					adapter.refresh();
				} else {
					setupAnswerAdapter(2, -1, false);
				}
			}
		}
	}

	/**
	 * Each call creates a new ChoiceAdapter and sets it on questionList, replacing the adapter
	 * already there, optionAdapter included.
	 */
	private void setupAnswerAdapter(int state, int reference, boolean enabled) {
		adapter = new ChoiceAdapter(activity, new AnswerSelectCallback(this));
		adapter.setQuestionSilently(getQuestionData());
		adapter.setAnswerState(state, reference, enabled);
		questionList.setAdapter(adapter);
		questionList.setPullLoadEnable(false);
	}

	@Override
	public void stopAudio() {
		this.dataSource.showRedo(false, 0, "重做");
		this.dataSource.showRecord(false, 0, "");
		this.dataSource.showPlayRecord(false, 0, "");
		this.dataSource.showReferenceAnswer(false, 0, "参考答案");

		// Play stays hidden only when there is no mp3 and the audio is not done.
		if (CheckUtil.isEmpty(getQuestionData().mp3)
				&& false == this.isDone()) {
			this.dataSource.showPlay(false, 0, "");
		} else {
			this.dataSource.showPlay(true, 0, "");
		}

		// The 我的答案 button is active only in review mode.
		if (PracticeModel.isMyAnswer >= 1) {
			this.dataSource.setAnswerState(true, 0, "我的答案");
		} else {
			this.dataSource.setAnswerState(false, 0, "");
		}
	}

	@Override
	public void hideAnswer() {
	}

	@Override
	public void reset() {
		boolean isRecording = this.getRecorderStatus();
		if (isRecording) {
		}
	}

	@Override
	public void submit() {
		boolean isRecording = this.getPlayStatus();
		if (isRecording) {
		}
	}

	@Override
	public void playAudio() {
		boolean isRecording = this.getRecorderPlayStatus();
		if (isRecording) {
		}
	}

	@Override
	public void showAnswer() {
		// refreshMyAnswer acts in review mode; the block below acts in answering mode, clearing
		// the selection and state of an unanswered question and re-enabling the list.
		refreshMyAnswer();

		if (PracticeModel.isMyAnswer <= 0) {
			if (CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
				if (!CheckUtil.isEmpty(optionAdapter)) {
					optionAdapter.setEnabled(true);
					optionAdapter.setSelectedIndex(-1);
					optionAdapter.setState(-1);
					optionAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void updateScore() {
	}
}
