/*
 * List adapter for the listen-and-read sentences, reading straight from
 * ReadListenActivity.sentences and highlighting the row at activity.pointIndex. Nothing is cached,
 * so after sentences or pointIndex change, refresh redraws the rows.
 */
package com.nordaza.code.activity.read.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.activity.read.ReadListenActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

/**
 * 听读句子列表，高亮当前句 activity.pointIndex
 */
public class ReadListenSentenceAdapter extends DrawableListAdapter {

	private ReadListenActivity activity = null;
	private OnPositionSelectedListener listener = null;

	public ReadListenSentenceAdapter(ReadListenActivity activity, OnPositionSelectedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null or empty sentences give an empty list.
		return CheckUtil.isEmpty(activity.sentences) ? 0 : activity.sentences.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.sentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View createView() {
		return View.inflate(activity, R.layout.study_read_listen_sentence_item, null);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent) {
		TextView textView = (TextView) view.findViewById(R.id.study_read_listen_sentence_tv);
		String display = activity.sentences.get(position).getDisplay();
		// Display text is parsed as HTML; an empty one shows as blank.
		textView.setText(CheckUtil.isEmpty(display) ? "" : Html.fromHtml(display));
		// With pointIndex 2, row 2 is blue and every other row black.
		textView.setTextColor(activity.getResources().getColor(
				position == activity.pointIndex ? R.color.default_blue : R.color.black));
		// A new listener on each bind ties the click to the position this view shows now.
		view.setOnClickListener(new SentenceClickListener(listener, position));
	}

	public interface OnPositionSelectedListener {
		void onPositionSelected(int position);
	}
}
