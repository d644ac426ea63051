/*
 * Bound service that plays a list of MP3 entries, using one MediaPlayer at a time. Clients reach
 * it through MusicBinder, load a list with initMusicList, then call playMusic, pauseMusic,
 * resumeMusic, stopMusic and seekTo. currentIndex and currentPosition outlive each player, so
 * playback can restart where it stopped. Each successful start broadcasts the track index and
 * duration. While playing, a ProgressTask loop on the handler broadcasts the position once a
 * second. On completion, nextIndex chooses the next track according to playMode.
 */
package com.nordaza.code.activity.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.nordaza.code.model.musicentity.MusicUnitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放课本音乐；模式 0 单曲循环，1 列表循环（只播放选中的曲目）。状态 0 停止，1 播放，2 暂停
 */
public class UnitMusicService extends Service implements MediaPlayer.OnCompletionListener {

	public static final int MODE_ONE = 0;

	private final MusicBinder binder = new MusicBinder();
	private final Handler handler = new Handler();
	private final ProgressTask progressTask = new ProgressTask(this);
	private MediaPlayer player = null;
	private List<MusicUnitEntity> musicList = new ArrayList<MusicUnitEntity>();
	private int currentIndex = 0;
	private long currentPosition = 0L;
	private int playMode = MODE_ONE;
	/**
	 * Holds 0, 1 or 2. releasePlayer resets it to 0, and within this class only a successful start
	 * or a resume sets it to 1.
	 */
	private int playState = 0;
	private boolean autoPlay = false;

	public class MusicBinder extends Binder {
		public UnitMusicService getService() {
			return UnitMusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void initMusicList(List<MusicUnitEntity> list, int index, long position, int mode) {
		musicList = list;
		currentIndex = index;
		currentPosition = position;
		playMode = mode;
		// Playback starts here only if setAutoPlay(true) was called beforehand; otherwise the
		// index and resume position are just stored.
		if (autoPlay) {
			playMusic(index);
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public void setCurrentPosition(long position) {
		currentPosition = position;
	}

	public void updateMusicList(List<MusicUnitEntity> list) {
		musicList = list;
	}

	/** 从 currentPosition 开始播放第 index 首 */
	public void playMusic(int index) {
		releasePlayer();
		// An out-of-range index, including any index on an empty list, leaves the service stopped
		// with no player, since the old player was already released.
		if (index < 0 || index >= musicList.size()) {
			return;
		}
		// Switching tracks drops the saved position. Replaying the same index resumes from it:
		// index 2 stopped at 30000 ms restarts at 30000.
		if (index != currentIndex) {
			currentPosition = 0L;
		}
		currentIndex = index;
		try {
			player = new MediaPlayer();
			player.setDataSource(musicList.get(index).getMp3());
			player.setOnCompletionListener(this);
			player.prepare();
			if (currentPosition > 0) {
				player.seekTo((int) currentPosition);
			}
			player.start();
			playState = 1;
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
			return;
		}
		Intent current = new Intent("action_update_current_music");
		current.putExtra("action_update_current_music", index);
		sendBroadcast(current);
		Intent duration = new Intent("action_update_duration");
		duration.putExtra("action_update_duration", player.getDuration());
		duration.putExtra("update_current_duration", player.getCurrentPosition());
		sendBroadcast(duration);
		// Removing the task before posting it keeps a single progress loop running even when
		// playMusic is called repeatedly.
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	public void pauseMusic() {
		if (player != null && playState == 1) {
			player.pause();
			// Saving the position lets a later resume or playMusic on the same index continue from
			// this point.
			currentPosition = player.getCurrentPosition();
			playState = 2;
		}
	}

	public void resumeMusic() {
		if (player != null && playState == 2) {
			player.start();
			playState = 1;
			handler.removeCallbacks(progressTask);
			handler.post(progressTask);
		} else if (player == null) {
			playMusic(currentIndex);
		}
	}

	public void stopMusic() {
		if (player != null) {
			currentPosition = player.getCurrentPosition();
		}
		releasePlayer();
	}

	public void seekTo(int ms) {
		// The position is stored even when there is no player, so the next playMusic on the same
		// index starts there.
		currentPosition = ms;
		if (player != null) {
			player.seekTo(ms);
		}
	}

	public void seekToSecond(int second) {
		seekTo(second * 1000);
	}

	/** 发送进度广播，播放中每秒一次 */
	void sendProgress() {
		// The loop ends itself: when paused or stopped it returns without reposting, so the
		// once-a-second broadcasts stop.
		if (player == null || playState != 1) {
			return;
		}
		Intent intent = new Intent("action_update_progress");
		intent.putExtra("action_update_progress", (long) player.getCurrentPosition());
		intent.putExtra("action_update_duration", (long) player.getDuration());
		sendBroadcast(intent);
		handler.postDelayed(progressTask, 1000);
	}

	/** 单曲模式重播本曲；列表模式播放下一首选中的曲目，到末尾回到开头 */
	int nextIndex() {
		if (playMode == MODE_ONE) {
			return currentIndex;
		}
		// Starting at i=1 checks every other track once and the current track last. With entries
		// 0..3, current 2 and only entry 0 selected, it returns 0. If nothing is selected it
		// returns -1, and onCompletion then stops playback.
		for (int i = 1; i <= musicList.size(); i++) {
			int index = (currentIndex + i) % musicList.size();
			if (musicList.get(index).isSelect()) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reset before playMusic so the next track, or the same track in single mode, starts from
		// zero.
		currentPosition = 0L;
		int next = nextIndex();
		releasePlayer();
		if (next >= 0) {
			playMusic(next);
		}
	}

	private void releasePlayer() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		playState = 0;
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}
}
