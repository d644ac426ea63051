/*
 * List adapter for lyric lines. Each row shows a sentence's text, in blue when its position equals
 * currentIndex and in black otherwise. The setters only replace state, so callers must call
 * notifyDataSetChanged to redraw.
 */
package com.nordaza.code.activity.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.model.musicentity.LyricSentence;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词列表，当前句高亮
 */
public class LyricAdapter extends BaseAdapter {

	private Context context = null;
	private List<LyricSentence> lyricSentences = new ArrayList<LyricSentence>();
	private int currentIndex = 0;

	public LyricAdapter(Context context) {
		this.context = context;
	}

	public void setLyricSentences(List<LyricSentence> lyricSentences) {
		// Null is replaced with an empty list, so getCount returns 0 instead of failing.
		this.lyricSentences = lyricSentences == null ? new ArrayList<LyricSentence>() : lyricSentences;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public int getCount() {
		return lyricSentences.size();
	}

	@Override
	public Object getItem(int position) {
		return lyricSentences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and the colour is set on every bind so a reused row never
		// keeps an old highlight.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.music_lyric_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.music_lyric_tv);
		textView.setText(lyricSentences.get(position).getContentText());
		textView.setTextColor(context.getResources().getColor(
				position == currentIndex ? R.color.default_blue : R.color.black));
		return convertView;
	}
}
