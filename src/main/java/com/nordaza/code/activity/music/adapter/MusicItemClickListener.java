/*
 * Click handler shared by a track row and its select icon. A click on the select icon is reported
 * through onItemSelect; a click on any other view plays the track through onItemPlay.
 */
package com.nordaza.code.activity.music.adapter;

import android.view.View;

import com.nordaza.ktslib.R;

class MusicItemClickListener implements View.OnClickListener {
	final MusicListAdapter adapter;
	final int position;

	MusicItemClickListener(MusicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.music_list_item_select_iv) {
			adapter.listener.onItemSelect(position);
		} else {
			adapter.listener.onItemPlay(position);
		}
	}
}
