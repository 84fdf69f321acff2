/*
 * Plays asset audio through two MediaPlayers: player for narration and page sound, which can move
 * to another page when it ends, and background, which always loops. Each setter releases the old
 * player before opening the new one, and open returns null on any failure, so callers check for
 * null. All of them read the shared activity's assets.
 */
package LORLEVIO.Util;

import LORLEVIO.Manager.BmaManager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundManager {
	
	private static final String TAG = "SoundManager";
	private static SoundManager instance = null;
	
	MediaPlayer player = null;
	MediaPlayer background = null;
	
	public static SoundManager getinstance() {
		if(instance == null)
			instance = new SoundManager();
		return instance;
	}
	
	//끝나면 (반복이 아니고 autoPage > 0) autoPage로 이동
	public void bgm(final int autoPage, final boolean loop, String asset) {
		// The old player is released first, so only one page sound plays at a time.
		release(player);
		player = open(asset, loop);
		if(player != null)
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// For example, bgm(5, false, path) opens page 5 when the sound ends; autoPage
					// 0 or loop true never changes the page.
					if(!loop && autoPage > 0)
						BmaManager.getInstance().SetCurWnd(autoPage, true);
				}
			});
	}
	
	public void bgm_start() {
		try {
			if(player != null)
				player.start();
		} catch (Exception e) {
			Log.e(TAG, "bgm_start", e);
		}
	}
	
	public void setBackground_Sound(String asset) {
		release(background);
		// Opened with looping on, so it plays until released or replaced.
		background = open(asset, true);
		if(background != null)
			background.start();
	}
	
	public void releaseMediaPlayer() {
		release(player);
		release(background);
		player = null;
		background = null;
	}
	
	//준비된 플레이어, 실패하면 로그만 남기고 null
	MediaPlayer open(String asset, boolean loop) {
		MediaPlayer mp = null;
		try {
			AssetFileDescriptor fd = BmaPageOption.getinstance().shareActivity.getAssets().openFd(asset);
			mp = new MediaPlayer();
			try {
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			} finally {
				// Closed in finally, so the descriptor is closed whether setDataSource succeeds or
				// throws.
				fd.close();
			}
			mp.setLooping(loop);
			mp.prepare();
			return mp;
		} catch (Exception e) {
			Log.e(TAG, "open " + asset, e);
			// Releases a player that was built but failed later, in setDataSource or prepare; mp
			// is still null if openFd threw.
			release(mp);
			return null;
		}
	}
	
	void release(MediaPlayer mp) {
		try {
			if(mp != null)
				mp.release();
		} catch (Exception e) {
			Log.e(TAG, "release", e);
		}
	}
}
