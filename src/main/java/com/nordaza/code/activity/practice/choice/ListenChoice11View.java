/*
 * Shows a two-option question and keeps its display in step with the question data; the left
 * option records 1 and the right records 0, and the prompt is either HTML text or a .png file. The
 * constructor builds the views through setupViews, bindViews and bindQuestion, then showAnswer
 * paints any saved state. The static PracticeModel.isMyAnswer picks the mode. At or below zero the
 * learner answers, and showChosenAnswer marks the stored pick in blue. At one or above, showResult
 * shows either the learner's pick with a correct or wrong mark, or the reference answer in green.
 * LeftOptionClickListener and RightOptionClickListener call resetBackgrounds and then
 * recordAnswer, which writes chooseAnswer, score and needUpdate.
 */
package com.nordaza.code.activity.practice.choice;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.nordaza.ikb.R;

public class ListenChoice11View extends PracticeQuestionView implements
		View.OnClickListener {

	private TextView spareTextView = null;
	private ImageView hintImage = null;
	private ImageButton playButton = null;
	private ImageButton recordButton = null;

	private ImageView recordImage = null;
	private boolean hasPlayed = false;

	/**
	 * Package-private, like leftImage, rightLayout and rightImage, so the two click listeners can
	 * repaint them.
	 */
	LinearLayout leftLayout = null;
	LinearLayout rightLayout = null;
	private ImageView leftNumImage = null;
	ImageView leftImage = null;
	private ImageView rightNumImage = null;
	ImageView rightImage = null;

	private TextView titleText = null;

	private LinearLayout questionImageLayout = null;
	private ImageView questionImage = null;

	public ListenChoice11View(PracticeSentenceActivity activity, int position,
			int questionIndex, PracticeButtonCallback buttonCallback,
			PracticePlayerControls callback) {
		super(activity);
		// activity is assigned before setupViews because the layout is inflated with it.
		this.activity = activity;
		this.position = position;
		this.questionIndex = questionIndex;
		this.callback = callback;
		this.dataSource = buttonCallback;
		setupViews();
		// done records whether the activity reports this position and question index as continued;
		// stopAudio reads it through isDone() to decide whether the play button shows.
		if (this.activity.isAudioContinued(position, questionIndex)) {
			done = true;
		} else {
			done = false;
		}
	}

	@Override
	protected void setupViews() {
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		KutingshuoLibrary.getInstance();
		if (KutingshuoLibrary.displayMetrics.widthPixels >= 1500) {
			container = (RelativeLayout) LayoutInflater.from(activity).inflate(
					R.layout.practice_type_listenchoice11, null);
		} else {
			container = (RelativeLayout) LayoutInflater.from(activity).inflate(
					R.layout.practice_type_listenchoice11, null);
		}
		// Scales the inflated layout by the screen width factor before it is added to this view.
		RelayoutViewTool.relayoutViewWithScale(container, Library.screenWidthScale);

		this.addView(container, containerParams);
		this.setGravity(Gravity.TOP);

		bindViews();
	}

	private void bindViews() {
		titleText = (TextView) container
				.findViewById(R.id.practice_listenchoice11_title_tv);
		leftNumImage = (ImageView) container
				.findViewById(R.id.practice_listenchoice11_img_num_left_iv);
		// The correct and wrong marks start hidden; only showAnsweredState makes one visible.
		leftNumImage.setVisibility(View.INVISIBLE);

		leftLayout = (LinearLayout) container
				.findViewById(R.id.practice_listenchoice11_left_llayout);
		// Both options start gray; bindQuestion and showAnswer then repaint them from the saved
		// answer.
		leftLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
		leftImage = (ImageView) container
				.findViewById(R.id.practice_listenchoice11_imageview_left_iv);
		leftImage.setBackgroundResource(R.mipmap.icon_practice11_gray_right);
		rightNumImage = (ImageView) container
				.findViewById(R.id.practice_listenchoice11_img_num_right_iv);
		rightNumImage.setVisibility(View.INVISIBLE);

		rightLayout = (LinearLayout) container
				.findViewById(R.id.practice_listenchoice11_right_lllayout);
		rightLayout.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
		rightImage = (ImageView) container
				.findViewById(R.id.practice_listenchoice11_imageview_right_iv);
		rightImage.setBackgroundResource(R.mipmap.icon_practice11_gray_error);

		questionImageLayout = (LinearLayout) container
				.findViewById(R.id.practice_listenchoice11_question_image_layout);
		questionImageLayout.setVisibility(View.GONE);
		questionImage = (ImageView) container
				.findViewById(R.id.practice_listenchoice11_question_image);
		// The two calls act in separate modes: showChosenAnswer only when isMyAnswer is at or
		// below zero, and showResult inside showAnswer only when it is one or above.
		bindQuestion();
		showAnswer();
	}

	/**
	 * Returns both options to gray, hides both marks and re-enables both layouts, which undoes the
	 * disabling in showReferenceAnswer; every painting path calls it first so at most one side
	 * stays highlighted.
	 */
	final void resetBackgrounds() {
		leftNumImage.setVisibility(View.INVISIBLE);
		leftLayout
				.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
		leftImage.setBackgroundResource(R.mipmap.icon_practice11_gray_right);

		rightNumImage.setVisibility(View.INVISIBLE);
		rightLayout
				.setBackgroundResource(R.drawable.practice_choose_picture_gray_bg);
		rightImage.setBackgroundResource(R.mipmap.icon_practice11_gray_error);

		leftLayout.setEnabled(true);
		rightLayout.setEnabled(true);
	}

	private void showChosenAnswer() {
		// Answering mode only. chooseAnswer must be an integer string, as recordAnswer writes it,
		// because Integer.valueOf throws NumberFormatException otherwise; "1" paints the left
		// option blue, "0" the right, and any other number leaves both gray.
		if (PracticeModel.isMyAnswer <= 0) {
			resetBackgrounds();
			if (!CheckUtil.isEmpty(getQuestionData().chooseAnswer)) {
				int ans = Integer.valueOf(getQuestionData().chooseAnswer);
				switch (ans) {
				case 1:
					leftLayout
							.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
					leftImage
							.setBackgroundResource(R.mipmap.icon_practice11_blue_right);
					break;
				case 0:
					rightLayout
							.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
					rightImage
							.setBackgroundResource(R.mipmap.icon_practice11_blue_error);
					break;
				default:
					break;
				}
			}
		}
	}

	private void bindQuestion() {
		// A question ending in .png names an image file: for "q.png" the path is the app data
		// path, then PracticeModel.PATH_DIR, then "q.png", and the title is hidden. Any other
		// question is rendered as HTML in the title.
		if (getQuestionData().question.endsWith(".png")) {
			questionImageLayout.setVisibility(View.VISIBLE);
			titleText.setText("");
			titleText.setVisibility(View.GONE);
			String questionImagePath = KutingshuoLibrary.getInstance()
					.getAppDataPath()
					+ PracticeModel.PATH_DIR
					+ getQuestionData().question;
			questionImage.setBackgroundDrawable(activity.createDrawable(false,
					questionImagePath));
		} else {
			questionImageLayout.setVisibility(View.GONE);
			titleText.setText("");
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(Html.fromHtml(getQuestionData().question));
		}

		// choices
		leftLayout.setOnClickListener(new LeftOptionClickListener(this));
		rightLayout.setOnClickListener(new RightOptionClickListener(this));
		showChosenAnswer();
	}

	// 记录用户选项
	void recordAnswer(int answer) {
		String correctAnswer = this.getQuestionData().record;
		if (getQuestionData().record.compareTo(String.valueOf(answer)) == 0) {
			this.getQuestionData().score = 100;
		} else {
			this.getQuestionData().score = 0;
		}
		this.getQuestionData().chooseAnswer = String.valueOf(answer);
		this.getQuestionData().needUpdate = 1;
	}

	private void showResult() {
		// Review mode only; the question's own isMyAnswer flag chooses between showing the
		// learner's pick and showing the reference answer.
		if (PracticeModel.isMyAnswer >= 1) {
			if (getQuestionData().isMyAnswer) {
				showAnsweredState();
			} else {
				showReferenceAnswer();
			}
		}
	}

	/**
	 * Paints the stored pick blue and shows that side's mark: icon_practice_green_right when it
	 * equals record, icon_error otherwise. For example, chooseAnswer "0" with record "1" gives a
	 * blue right option with icon_error, and both layouts stay enabled.
	 */
	private void showAnsweredState() {
		String answer = getQuestionData().chooseAnswer;
		resetBackgrounds();
		if (!CheckUtil.isEmpty(answer)) {
			int ans = Integer.valueOf(answer);
			switch (ans) {
			case 1:
				leftLayout
						.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
				leftImage
						.setBackgroundResource(R.mipmap.icon_practice11_blue_right);

				leftNumImage.setVisibility(View.VISIBLE);
				if (getQuestionData().record.compareTo(answer) == 0) {
					leftNumImage
							.setBackgroundResource(R.mipmap.icon_practice_green_right);
				} else {
					leftNumImage.setBackgroundResource(R.mipmap.icon_error);
				}
				break;
			case 0:
				rightLayout
						.setBackgroundResource(R.drawable.practice_choose_picture_blue_bg);
				rightImage
						.setBackgroundResource(R.mipmap.icon_practice11_blue_error);

				rightNumImage.setVisibility(View.VISIBLE);
				if (getQuestionData().record.compareTo(answer) == 0) {
					rightNumImage
							.setBackgroundResource(R.mipmap.icon_practice_green_right);
				} else {
					rightNumImage.setBackgroundResource(R.mipmap.icon_error);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Disables both options after resetBackgrounds and paints the side given by record green,
	 * keeping both marks hidden.
	 */
	private void showReferenceAnswer() {
		String correctAnswer = getQuestionData().record;
		resetBackgrounds();
		leftLayout.setEnabled(false);
		rightLayout.setEnabled(false);

		// parseRecord maps a null or non-numeric record to -1, which falls to default and leaves
		// both options gray and disabled.
		switch (parseRecord(correctAnswer)) {
		case 1:
			leftLayout
					.setBackgroundResource(R.drawable.practice_choose_picture_green_bg);
			leftImage.setBackgroundResource(R.mipmap.icon_practice_green_right);
			leftNumImage.setVisibility(View.INVISIBLE);
			break;
		case 0:
			rightLayout
					.setBackgroundResource(R.drawable.practice_choose_picture_green_bg);
			rightImage.setBackgroundResource(R.mipmap.icon_practice_green_right);
			rightNumImage.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
	 * either case returns -1.
	 */
	private static int parseRecord(String record) {
		try {
			return Integer.valueOf(record);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void showAnswer() {
		showResult();

		// In answering mode, a question with no choice and a score below zero is repainted as
		// untouched.
		if (PracticeModel.isMyAnswer <= 0) {
			if (CheckUtil.isEmpty(getQuestionData().chooseAnswer)
					&& getQuestionData().score < 0) {
				resetBackgrounds();
			}
		}
	}

	@Override
	public void hideAnswer() {

	}

	@Override
	public void reset() {
	}

	@Override
	public void updateScore() {

	}

	@Override
	public void stopAudio() {
		// The play button is hidden only when there is no mp3 and the audio is not done.
		if (CheckUtil.isEmpty(getQuestionData().mp3)
				&& false == this.isDone()) {
			this.dataSource.showPlay(false, 0, "");
		} else {
			this.dataSource.showPlay(true, 0, "");
		}

		// The 我的答案 button is active in review mode; in answering mode it is set inactive only when
		// CheckUtil reports dataSource as non-empty.
		if (PracticeModel.isMyAnswer >= 1) {
			this.dataSource.setAnswerState(true, 0, "我的答案");
		} else {
			if (!CheckUtil.isEmpty(dataSource)) {
				this.dataSource.setAnswerState(false, 0, "我的答案");
			}
		}

		// The reference answer, record, play-record and redo buttons are hidden on every call for
		// this question type.
		this.dataSource.showReferenceAnswer(false, 0, "参考答案");
		this.dataSource.showRecord(false, 0, "");
		this.dataSource.showPlayRecord(false, 0, "");
		this.dataSource.showRedo(false, 0, "");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void playAudio() {
	}

	@Override
	public void submit() {
		boolean status = this.getPlayStatus();
		if (status) {
		}
	}

}
