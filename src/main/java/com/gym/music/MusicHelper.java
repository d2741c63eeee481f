/*
 * Plays the raw resource slient in a loop on one MediaPlayer held in player, which is created only
 * when first needed. play() creates or reuses the player, pause() stops it only while it is
 * playing, and destroy() releases it and clears the field, so a later play() starts with a new
 * player.
 */
package com.gym.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.gym.R;
import com.gym.application.IApplication;
import com.gym.util.ILog;

public class MusicHelper {
	public MediaPlayer player = null;

	public void play() {
		getMediaPlayer();
		try {
			// reset() puts a reused player back in its idle state, so setDataSource is accepted on
			// a second play().
			player.reset();
			AssetFileDescriptor assetDescriptor = IApplication.getContext().getResources().openRawResourceFd(R.raw.slient);
			player.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			player.prepare();
			player.start();
			player.setLooping(true);
			assetDescriptor.close();
		} catch (Exception ex) {
			// Any failure while loading or starting is logged and its stack trace printed; the
			// player stays in whatever state it had reached.
			ILog.e("声音播报异常--------------------------");
			ex.printStackTrace();
		}
	}

	public void pause() {
		if(player == null){
			return;
		}
		if(player.isPlaying()){
			player.pause();
		}
	}

	public void destroy() {
		if(player == null){
			return;
		}
		player.stop();
		player.release();
		// Clearing the field lets getMediaPlayer create a fresh player if play() is called again
		// after destroy().
		player = null;
	}

	private void getMediaPlayer() {
		if (player == null)
			player = new MediaPlayer();
	}
}
