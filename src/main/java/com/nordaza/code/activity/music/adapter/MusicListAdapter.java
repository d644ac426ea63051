/*
 * Adapter for the track list. Each row shows the track name, in blue while that entry reports it
 * is playing, and a select icon that follows isSelect. Clicks go to the OnMusicItemListener given
 * at construction, through one MusicItemClickListener per bound row.
 */
package com.nordaza.code.activity.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲目列表：点击行播放，点击勾选框选中/取消
 */
public class MusicListAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Package-visible so that MusicItemClickListener can call it directly.
	 */
	OnMusicItemListener listener = null;
	private List<MusicUnitEntity> musicList = new ArrayList<MusicUnitEntity>();

	public MusicListAdapter(Context context, OnMusicItemListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setMusicList(List<MusicUnitEntity> musicList) {
		// Null is replaced with an empty list. No change notification is sent here, so the caller
		// must send it.
		this.musicList = musicList == null ? new ArrayList<MusicUnitEntity>() : musicList;
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.music_list_item, null);
		}
		MusicUnitEntity music = musicList.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.music_list_item_name_tv);
		nameView.setText(music.getName());
		nameView.setTextColor(context.getResources().getColor(
				music.isPlaying() ? R.color.default_blue : R.color.black));
		ImageView selectView = (ImageView) convertView.findViewById(R.id.music_list_item_select_iv);
		selectView.setImageResource(music.isSelect() ? R.mipmap.icon_music_list_select : R.mipmap.icon_music_noselect);
		// A new listener on each bind captures the current position, so a recycled row reports the
		// row it now shows. The same instance serves both the row and the icon, and the two are
		// told apart by view id.
		MusicItemClickListener click = new MusicItemClickListener(this, position);
		convertView.setOnClickListener(click);
		selectView.setOnClickListener(click);
		return convertView;
	}

	public interface OnMusicItemListener {
		void onItemPlay(int index);

		void onItemSelect(int index);
	}
}
