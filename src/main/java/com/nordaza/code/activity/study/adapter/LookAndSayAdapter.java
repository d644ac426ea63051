/*
 * Binds one list row per entry of the activity's sentences list, showing the sentence text, listen
 * and record counts, a score badge and a tools row with listen, say and replay controls. The
 * adapter writes back into that shared list: isShowPlayTools marks the single row whose tools are
 * open, and clorDisplay caches score-colored HTML. bindView builds a holder, runs bindSentence,
 * then runs updatePlayTools so the activity's current type overrides it, attaches per-position
 * click listeners, and finally applies any one-shot recording reset. Progress rings read the
 * static BaseSayActivity.targetCount and currentCount.
 */
package com.nordaza.code.activity.study.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.study.BaseSayActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.service.SpeechPlayer;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.widget.AbCircleProgressBar;
import com.nordaza.ikb.R;

public class LookAndSayAdapter extends DrawableListAdapter {

	private BaseSayActivity activity = null;

	/**
	 * Package-private so the four click listener classes can call it; when it is null, every row
	 * control does nothing.
	 */
	LookAndSayToolsListener listener = null;
	
	public int listenMode = 0;
	
	public int sayMode = 1;
	
	/**
	 * Row whose tools open when its holder is first built; it is reset to -1 after use so it
	 * applies once.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Row whose recording controls are reset on its next bind; -1 means none.
	 */
	private int recordingPosition = -1;
	
	/**
	 * Holder of the row bound most recently; bindView overwrites it on every call.
	 */
	private LookAndSayViewHolder currentHolder = null;

	public LookAndSayAdapter(BaseSayActivity activity, int selected, LookAndSayToolsListener listener) {
		this.activity = activity;
		this.selectedPosition = selected;
		this.listener = listener;
	}
	
	/**
	 * Sets isShowPlayTools true for the given row and false for every other, so at most one row
	 * shows tools; a position outside the list closes them all. selectedPosition ends at -1 so
	 * bindView's one-time opening cannot reopen another row.
	 */
	public void showPlayTools(int postion) {
		selectedPosition = postion;
		for (int i = 0; i < activity.sentences.size(); i++) {
			if (i == postion) {
				activity.sentences.get(i).isShowPlayTools = true;
			} else {
				activity.sentences.get(i).isShowPlayTools = false;
			}
		}
		selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	
	/**
	 * bindView consumes the stored index the next time that row is bound.
	 */
	public void setRecordingPosition(int position) {
		recordingPosition = position;
		notifyDataSetChanged();
	}
	 
	/**
	 * Like refreshSay and refreshItems, this only calls notifyDataSetChanged.
	 */
	public void refreshListen(int position) {
		notifyDataSetChanged();
	}
	
	public void refreshSay(int position) {
		notifyDataSetChanged();
	}
	
	public void refreshItems() {
		notifyDataSetChanged();
	}
	
	@Override
	public View createView() {
		View view = View.inflate(activity, R.layout.study_lookandsay_adapter,	null);
		return view;
	}

	/**
	 * Hides the ring when both counts are -1 or lower, or when they are equal, and shows it
	 * otherwise; max and progress are set either way. For example, target 3 and current 1 show a
	 * ring at 1 of 3, while target 3 and current 3 hide it.
	 */
	private void updateProgressBar(AbCircleProgressBar progress, LookAndSayViewHolder holder, int mode) {
		if ((BaseSayActivity.targetCount <= -1 && BaseSayActivity.currentCount <= -1) || (BaseSayActivity.targetCount == BaseSayActivity.currentCount)) {
			progress.setVisibility(View.GONE);
		} else {
			progress.setVisibility(View.VISIBLE);
		}
		progress.setMax(BaseSayActivity.targetCount);
		progress.setProgress(BaseSayActivity.currentCount);
	}
	
	/**
	 * The tools row is shown only for a sentence flagged isShowPlayTools. The activity's current
	 * type overrides parts of the state bindSentence set.
	 */
	private void updatePlayTools(LookAndSayViewHolder holder) {
		if (activity.sentences.get(holder.position).isShowPlayTools) {
			holder.toolsLayout.setVisibility(View.VISIBLE);
			// bindSentence, which runs just before, has set the listen, say and replay buttons from the
			// course model.
			holder.listenImage.setBackgroundResource(R.mipmap.icon_play);
			// Types not listed here keep the state set above and by bindSentence.
			switch (activity.getCurrentType()) {
			// Type 0: replay shows the recorder icon; unless the player state is 2, the listen
			// control turns blue with a stop icon and its progress ring is updated.
			case 0: {
				holder.replayImage.setBackgroundResource(R.mipmap.practice_play_recorder);
				if (SpeechPlayer.getState() == 2) {
					holder.listenImage.setBackgroundResource(R.mipmap.icon_play);
				}else {
					holder.listenLayout.setBackgroundResource(R.mipmap.icon_listen_playandsay_blue_bg);
					holder.listenImage.setBackgroundResource(R.mipmap.icon_play_stop);
					holder.listenSeq.setTextColor(activity.getResources().getColor(R.color.default_blue));
					updateProgressBar(holder.listenProgress, holder, listenMode);
				}
			}
				break;
			// Type 2: the say control turns blue and shows fixed text in place of its icon, plus
			// the say progress ring.
			case 2: {
				holder.sayLayout.setBackgroundResource(R.drawable.say_shape_blue_bg);
				holder.sayImage.setVisibility(View.GONE);
				holder.saySeq.setTextColor(activity.getResources().getColor(R.color.default_blue));
				holder.sayScore.setText("录音中");
				holder.sayScore.setVisibility(View.VISIBLE);
				updateProgressBar(holder.sayProgress, holder, sayMode);
			}
				break;
			// Type 3: listen shows the play icon, and replay shows the recorder icon in player
			// state 2 and the pause icon otherwise.
			case 3: {
				holder.listenImage.setBackgroundResource(R.mipmap.icon_play);
				if (SpeechPlayer.getState() == 2) {
					holder.replayImage.setBackgroundResource(R.mipmap.practice_play_recorder);
				}else {
					holder.replayImage.setBackgroundResource(R.mipmap.practice_pause);
				}
			}
				break;
			// Type 6 only resets the replay icon.
			case 6: {
				holder.replayImage.setBackgroundResource(R.mipmap.practice_play_recorder);
			}
				break;
			// Type 41 puts the say icon back and hides its progress and score.
			case 41: {
				holder.sayProgress.setVisibility(View.GONE);
				holder.sayScore.setVisibility(View.GONE);
				holder.sayImage.setVisibility(View.VISIBLE);
			}
				break;
			// Type 4: progress, score and icon are hidden once the counts are unset or equal;
			// otherwise progress and score show, with the score text built by getProgressText from
			// currentCount.
			case 4: {
				if ((BaseSayActivity.targetCount <= -1 && BaseSayActivity.currentCount <= -1) || (BaseSayActivity.targetCount == BaseSayActivity.currentCount)) {
					holder.sayProgress.setVisibility(View.GONE);
					holder.sayScore.setVisibility(View.GONE);
					holder.sayImage.setVisibility(View.INVISIBLE);
				} else {
					holder.sayProgress.setVisibility(View.VISIBLE);
					holder.sayScore.setVisibility(View.VISIBLE);
				}
				holder.sayProgress.setProgress(BaseSayActivity.targetCount);
				holder.sayScore.setText(activity.getProgressText(BaseSayActivity.currentCount));
			}
				break;
			}
		} else {
			// Rows without the flag hide the whole tools row.
			holder.toolsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindView(final int position, View view, ViewGroup group) {
		// A holder is looked up under the sentence_item tag key; when none is found, a new one is
		// built from the row's views, with both progress rings and the say score starting hidden.
		currentHolder = (LookAndSayViewHolder) view.getTag(R.id.sentence_item);
		if (CheckUtil.isEmpty(currentHolder)) {
			currentHolder = new LookAndSayViewHolder();
			currentHolder.itemLayout = (LinearLayout) view.findViewById(R.id.sentence_item);
			currentHolder.sentenceText = (TextView) view.findViewById(R.id.sentence_item_text);
			currentHolder.scoreText = (TextView) view.findViewById(R.id.sentence_item_grade);
			currentHolder.replayLayout = (RelativeLayout) view.findViewById(R.id.lookandsay_tools_replay_layout);
			currentHolder.toolsLayout = (LinearLayout) view.findViewById(R.id.study_lookandsay_adapter_audio_tools);
			currentHolder.sayImage = (ImageView)view.findViewById(R.id.lookandsay_tools_say_img);
			currentHolder.listenImage = (ImageView) view.findViewById(R.id.lookandsay_tools_listen_img);
			currentHolder.replayImage = (ImageView) view.findViewById(R.id.lookandsay_tools_replay_img);
			currentHolder.listenProgress = (AbCircleProgressBar) view.findViewById(R.id.lookandsay_tools_listen_progress);
			currentHolder.listenProgress.setVisibility(View.GONE);
			currentHolder.listenLayout = (RelativeLayout)view.findViewById(R.id.rel_lookandsay_play);
			currentHolder.sayLayout = (RelativeLayout)view.findViewById(R.id.rel_lookandsay_say);
			currentHolder.listenSeq = (TextView)view.findViewById(R.id.lookandsay_tools_listen_seq);
			currentHolder.sayProgress = (AbCircleProgressBar) view.findViewById(R.id.lookandsay_tools_say_progress);
			currentHolder.sayProgress.setVisibility(View.GONE);
			currentHolder.sayScore = (TextView) view.findViewById(R.id.lookandsay_tools_say_score);
			currentHolder.sayScore.setVisibility(View.GONE);
			currentHolder.saySeq = (TextView)view.findViewById(R.id.lookandsay_tools_say_seq);
			// bindSentence and updatePlayTools read the sentence through this index.
			currentHolder.position = position;
			// One-time opening of tools for the row passed to the constructor.
			if (selectedPosition == position) {
				activity.sentences.get(selectedPosition).isShowPlayTools = true;
				selectedPosition = -1;
			}
			// bindSentence reports this position tag to onSentenceColored.
			currentHolder.itemLayout.setTag(Integer.valueOf(position));
			view.setTag(R.id.practice_item, currentHolder);
		}
		// Sentences with a course model get counts, score and colored text; others only get their
		// display string, set as plain text rather than parsed HTML.
		if (!CheckUtil.isEmpty(activity.sentences.get(position).newCourseModel)) {
			bindSentence(currentHolder);
		}else if (!CheckUtil.isEmpty(activity.sentences.get(position).getDisplay())){
			currentHolder.sentenceText.setText(activity.sentences.get(position).getDisplay());
		}
		// Runs after bindSentence so the type-specific overrides win.
		updatePlayTools(currentHolder);
		// Fresh listeners are attached on each bind because recycled row views move to new
		// positions.
		currentHolder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
		currentHolder.listenImage.setOnClickListener(new ListenClickListener(this, position));
		currentHolder.sayLayout.setOnClickListener(new SayClickListener(this, position));
		currentHolder.replayImage.setOnClickListener(new ReplayClickListener(this, position));
		// One-shot reset for the row set by setRecordingPosition: it clears the marker, hides the
		// rings and score and puts the say, replay and listen icons back to idle. Because it runs
		// last, it overrides updatePlayTools.
		if (recordingPosition == position) {
			recordingPosition = -1;
			currentHolder.listenProgress.setVisibility(View.GONE);
			currentHolder.sayProgress.setVisibility(View.GONE);
			currentHolder.sayScore.setVisibility(View.GONE);
			currentHolder.sayImage.setVisibility(View.VISIBLE);
			currentHolder.sayImage.setBackgroundResource(R.mipmap.icon_say);
			currentHolder.replayImage.setBackgroundResource(R.mipmap.practice_play_recorder);
			currentHolder.listenImage.setBackgroundResource(R.mipmap.icon_play);
		}
	}

	/**
	 * Fills the counts, score badge, replay visibility and sentence text from the sentence's
	 * newCourseModel; bindView calls it only when that model is present.
	 */
	private void bindSentence(LookAndSayViewHolder holder) {
		holder.listenSeq.setText(activity.sentences.get(holder.position).newCourseModel.listen + "");
		holder.saySeq.setText(activity.sentences.get(holder.position).newCourseModel.record + "");
		// A count of zero or less gets the plain background with black text, and a positive count
		// gets the blue background and blue text; the record count below follows the same rule.
		if (activity.sentences.get(holder.position).newCourseModel.listen <=0 ) {
			holder.listenLayout.setBackgroundResource(R.mipmap.icon_listen_andsay_play_bg);
			holder.listenSeq.setTextColor(activity.getResources().getColor(R.color.black));
		}else {
			holder.listenLayout.setBackgroundResource(R.mipmap.icon_listen_playandsay_blue_bg);
			holder.listenSeq.setTextColor(activity.getResources().getColor(R.color.default_blue));
		}
		if (activity.sentences.get(holder.position).newCourseModel.record <= 0) {
			holder.sayLayout.setBackgroundResource(R.mipmap.icon_listen_andsay_play_bg);
			holder.saySeq.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			holder.sayLayout.setBackgroundResource(R.mipmap.icon_listen_playandsay_blue_bg);
			holder.saySeq.setTextColor(activity.getResources().getColor(R.color.default_blue));
		}
		// The badge is hidden for a negative score or a record count below 1. Bands: exactly 100
		// shows icon_score with no text, while 80 to 99, 60 to 79 and below 60 each get their own
		// icon and text color; for example, 85 shows "85" in score_blue on icon_score_youxiu.
		if (activity.sentences.get(holder.position).newCourseModel.score < 0 || activity.sentences.get(holder.position).newCourseModel.record < 1) {
			holder.scoreText.setVisibility(View.GONE);
		}else {
			holder.scoreText.setVisibility(View.VISIBLE);
			if (activity.sentences.get(holder.position).newCourseModel.score == 100) {
				holder.scoreText.setText("");
				holder.scoreText.setBackgroundResource(R.mipmap.icon_score);
			}else if(activity.sentences.get(holder.position).newCourseModel.score >= 80 && activity.sentences.get(holder.position).newCourseModel.score < 100){
				holder.scoreText.setBackgroundResource(R.mipmap.icon_score_youxiu);
				holder.scoreText.setText(activity.sentences.get(holder.position).newCourseModel.score + "");
				holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_blue));
			}else if(activity.sentences.get(holder.position).newCourseModel.score >= 60
          					&& activity.sentences.get(holder.position).newCourseModel.score < 80){
				holder.scoreText.setBackgroundResource(R.mipmap.icon_score_hege);
				holder.scoreText.setText(activity.sentences.get(holder.position).newCourseModel.score + "");
				holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_yellow));
			}else if(activity.sentences.get(holder.position).newCourseModel.score < 60){
				holder.scoreText.setText(activity.sentences.get(holder.position).newCourseModel.score + "");
				holder.scoreText.setTextColor(activity.getResources().getColor(R.color.score_very_red));
				holder.scoreText.setBackgroundResource(R.mipmap.icon_score_buhege);
			}
		}
		// Replay is shown only when a recorded mp3 path exists; otherwise it is made INVISIBLE,
		// keeping its space in the layout.
		if (!CheckUtil.isEmpty(activity.sentences.get(holder.position).newCourseModel.getRecordmp3())) {
			holder.replayLayout.setVisibility(View.VISIBLE);
			holder.replayImage.setVisibility(View.VISIBLE);
		}else {
			holder.replayLayout.setVisibility(View.INVISIBLE);
			holder.replayImage.setVisibility(View.INVISIBLE);
			holder.replayImage.setOnClickListener(null);
		}
		// Colored text is built only while clorDisplay is empty and word scores exist. Each word
		// of the formatted record text is wrapped in a font tag colored by its score times 10; for
		// example, number 8 gives getScoreColor(80).
		if (CheckUtil.isEmpty(activity.sentences.get(holder.position).newCourseModel.clorDisplay) && !CheckUtil.isEmpty(activity.sentences.get(holder.position).sentenceScoreXML.mArray)) {
			// The words come from splitting the formatted record text on single spaces.
			String[] strs = BaseSayActivity.formatRecordText(activity.sentences.get(holder.position).record).split(" ");
			activity.sentences.get(holder.position).newCourseModel.clorDisplay = "";
			// Word scores are clamped to the word count, so 5 scores for 3 words give 3.
			int arrCount = activity.sentences.get(holder.position).sentenceScoreXML.mArray.size();
			if (arrCount > strs.length) {
				arrCount = strs.length;
			}
			// With fewer scores than words, the unscored tail uses getScoreColor(0), so 2 scores
			// for 4 words color words 3 and 4 with it. Otherwise the counts match after clamping
			// and each word takes its own score; the index guard skips any extra scores.
			if (arrCount < strs.length) {
				for (int i = 0; i <= strs.length - 1; i++) {
					if (i <= arrCount - 1) {
						activity.sentences.get(holder.position).newCourseModel.clorDisplay = activity.sentences.get(holder.position).newCourseModel.clorDisplay
								+ "<font color='"
								+ SentenceXML
										.getScoreColor(activity
												.sentences
												.get(holder.position).sentenceScoreXML.mArray
												.get(i).number * 10)
								+ "'>"
								+ strs[i] + "</font> ";
					} else {
						activity.sentences.get(holder.position).newCourseModel.clorDisplay = activity.sentences.get(holder.position).newCourseModel.clorDisplay
								+ "<font color='"
								+ SentenceXML.getScoreColor(0)
								+ "'>"
								+ strs[i] + "</font> ";
					}
					
				}
			} else {
				for (int i = 0; i <= activity.sentences.get(holder.position).sentenceScoreXML.mArray.size() - 1; i++) {
					if (i <= strs.length - 1) {
						activity.sentences.get(holder.position).newCourseModel.clorDisplay = activity.sentences.get(holder.position).newCourseModel.clorDisplay
								+ "<font color='"
								+ SentenceXML
										.getScoreColor(activity
												.sentences
												.get(holder.position).sentenceScoreXML.mArray
												.get(i).number * 10)
								+ "'>"
								+ strs[i] + "</font> ";
					} 
				}
			}
			// Because the scores are cleared, the coloring runs once per score set, and later
			// binds reuse the stored clorDisplay.
			activity.sentences.get(holder.position).sentenceScoreXML.mArray.clear();
			// The listener hears of the new HTML only when one is set and the result is not empty,
			// using the row's tagged position.
			if (!CheckUtil.isEmpty(listener) && !CheckUtil.isEmpty(activity.sentences.get(holder.position).newCourseModel.clorDisplay)) {
				listener.onSentenceColored(((Integer) holder.itemLayout.getTag()).intValue(), activity.sentences.get(holder.position).newCourseModel.clorDisplay);
			}
		}
		// Either source is parsed as HTML, so the font tags built above render as colors.
		if (CheckUtil.isEmpty(activity.sentences.get(holder.position).newCourseModel.clorDisplay)) {
			holder.sentenceText.setText(Html.fromHtml(activity.sentences.get(holder.position).getDisplay()));
		}else {
			holder.sentenceText.setText(Html.fromHtml(activity.sentences.get(holder.position).getNewCourseModel().getClorDisplay()));
		}
	}
	
	@Override
	public int getCount() {
		return activity.sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Callbacks from the row controls; onSentenceColored carries a row position and its new
	 * colored HTML.
	 */
	public interface LookAndSayToolsListener {
		public void onItemClick(int position);
		public void onListenClick(int position);
		public void onSayClick(int position);
		public void onReplayClick(int position);
		public void onSentenceColored(int position, String text);
	}
	
	/**
	 * Views of one row, cached so they are not looked up again on each bind; position is the
	 * sentences index the holder was built for.
	 */
	public static class LookAndSayViewHolder {
		public int position = 0;
		public LinearLayout itemLayout = null;
		public TextView sentenceText = null;
		public TextView scoreText = null;
		public LinearLayout toolsLayout = null;
		public RelativeLayout replayLayout = null;
		public ImageView listenImage = null;
		public ImageView sayImage = null;
		public ImageView replayImage = null;
		public AbCircleProgressBar listenProgress = null;
		public AbCircleProgressBar sayProgress = null;
		public TextView sayScore = null;
		public TextView listenSeq = null;
		public TextView saySeq = null;
		public RelativeLayout listenLayout = null;
		public RelativeLayout sayLayout = null;
	}	
}
