/*
 * Builds one page of the point-reading pager for a fixed index into PointReadActivity's sentence
 * list, and renders it from that shared list. A click on any of the five buttons or on the picture
 * goes to the listener with the page index. play then redraws the page and highlights the button
 * matching the activity's current type.
 */
package com.nordaza.code.widget;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.study.PointReadActivity;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.ikb.R;

/**
 * 点读的一页：句子图片、句子文字、得分，以及关闭/播放/跟读/回放/列表按钮
 */
public class ReadPointPageView extends RelativeLayout implements View.OnClickListener {

	/** 页面上各按钮的回调，参数为页码 */
	public interface PageItemClickListener {
		boolean onCloseRequested(int position);

		void onColorChanged(int position, String newColor);

		boolean onPageSelected(int position);

		boolean onPageRefresh(int position);

		boolean onPlayClicked(int position);

		boolean onNextClicked(int position);

		boolean onRecordClicked(int position);
	}

	private final PointReadActivity activity;
	private final int index;
	private final PageItemClickListener listener;
	private final ImageView pageImage;
	private final TextView sentenceText;
	private final TextView scoreText;
	private final View[] buttons;

	public ReadPointPageView(PointReadActivity activity, int index, PageItemClickListener listener) {
		super(activity);
		this.activity = activity;
		this.index = index;
		this.listener = listener;
		LayoutInflater.from(activity).inflate(R.layout.read_point_page, this, true);
		pageImage = (ImageView) findViewById(R.id.read_point_page_img);
		sentenceText = (TextView) findViewById(R.id.read_point_page_text);
		scoreText = (TextView) findViewById(R.id.read_point_page_score);
		// The array order matters: play selects by position, with 1 for play, 2 for say and 3 for
		// replay. The picture is last, so stop clears it as well.
		buttons = new View[] { findViewById(R.id.read_point_page_close), findViewById(R.id.read_point_page_play),
				findViewById(R.id.read_point_page_say), findViewById(R.id.read_point_page_replay),
				findViewById(R.id.read_point_page_list), pageImage };
		for (View button : buttons) {
			button.setOnClickListener(this);
		}
		refresh();
	}

	/** Shows the sentence's picture, text and last score. */
	public void refresh() {
		// A null list, or an index past its end, leaves the views as they are.
		if (activity.sentences == null || index >= activity.sentences.size()) {
			return;
		}
		SentenceXML sentence = activity.sentences.get(index);
		Bitmap bitmap = activity.getBitmap(sentence.getImg_url());
		pageImage.setImageBitmap(bitmap);
		sentenceText.setText(sentence.getDisplay());
		// A score shows only once record is above 0; a score of 85 appears as 85分. Otherwise the
		// text is cleared.
		scoreText.setText(sentence.newCourseModel.record > 0 ? sentence.newCourseModel.score + "分" : "");
	}

	/** Refreshes the page and marks the button of the activity's running action. */
	public void play() {
		refresh();
		// stop runs first so that at most one button ends up selected.
		stop();
		// Types 0, 2 or 4, and 3 select play, say and replay; any other type leaves every button
		// idle.
		switch (activity.getCurrentType()) {
		case 0:
			buttons[1].setSelected(true);
			break;
		case 2:
		case 4:
			buttons[2].setSelected(true);
			break;
		case 3:
			buttons[3].setSelected(true);
			break;
		default:
			break;
		}
	}

	/** Puts every button back to its idle look. */
	public void stop() {
		for (View button : buttons) {
			button.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.read_point_page_close) {
			listener.onCloseRequested(index);
		} else if (id == R.id.read_point_page_play) {
			listener.onPlayClicked(index);
		} else if (id == R.id.read_point_page_say) {
			// Say reports onNextClicked, replay reports onRecordClicked and list reports
			// onPageRefresh. The picture falls through to onPageSelected.
			listener.onNextClicked(index);
		} else if (id == R.id.read_point_page_replay) {
			listener.onRecordClicked(index);
		} else if (id == R.id.read_point_page_list) {
			listener.onPageRefresh(index);
		} else {
			listener.onPageSelected(index);
		}
		// play runs after the listener, so the highlight reflects the activity's type as the
		// listener left it.
		play();
	}
}
