/*
 * Runnable posted on the music service's handler; each run asks the service to broadcast its
 * playback progress.
 */
package com.nordaza.code.activity.music;

class ProgressTask implements Runnable {
	final UnitMusicService service;

	ProgressTask(UnitMusicService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendProgress();
	}
}
