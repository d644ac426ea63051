/*
 * Keeps one static MediaPlayer and one callback for the whole app. play stops any current player
 * before preparing a new one asynchronously, and stop releases it and reports onPlayStop.
 */
package com.nordaza.code.service;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays one audio file at a time. State 0 idle, 1 playing. */
public class AudioPlayer {

	public interface PlayCallback {
		boolean onPlayStart(boolean isPlayer);

		boolean onProgress(int progress);

		boolean onCompletion(int progress);

		boolean onPlayStop(boolean isPlayer);
	}

	private static MediaPlayer player = null;
	private static PlayCallback callback = null;

	public static void setCallback(PlayCallback cb) {
		callback = cb;
	}

	public static int getState() {
		// Returns 1 from play until stop, including while preparing and after completion, since
		// completion doesn't clear player.
		return player == null ? 0 : 1;
	}

	public static void play(String path, Context ctx) {
		stop();
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		try {
			mp.setDataSource(path);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer m) {
					// Ignores a prepare from a player already stopped or replaced, since stop
					// clears player before releasing it.
					if (m == player) {
						m.start();
						if (callback != null) {
							callback.onPlayStart(true);
						}
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer m) {
					if (m == player && callback != null) {
						callback.onCompletion(m.getDuration());
					}
				}
			});
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// A bad path releases the new player and reports onPlayStop.
			stop();
		}
	}

	public static void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public static void stop() {
		if (player == null) {
			return;
		}
		MediaPlayer mp = player;
		player = null;
		try {
			mp.stop();
		} catch (Exception e) {
		}
		mp.release();
		if (callback != null) {
			callback.onPlayStop(true);
		}
	}
}
