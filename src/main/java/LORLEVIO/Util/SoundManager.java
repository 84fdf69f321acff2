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
		release(player);
		player = null;
		try {
			player = open(asset);
			player.setLooping(loop);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(!loop && autoPage > 0)
						BmaManager.getInstance().SetCurWnd(autoPage, true);
				}
			});
			player.prepare();
		} catch (Exception e) {
			Log.e(TAG, "bgm " + asset, e);
			release(player);
			player = null;
		}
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
		background = null;
		try {
			background = open(asset);
			background.setLooping(true);
			background.prepare();
			background.start();
		} catch (Exception e) {
			Log.e(TAG, "background " + asset, e);
			release(background);
			background = null;
		}
	}
	
	public void releaseMediaPlayer() {
		release(player);
		release(background);
		player = null;
		background = null;
	}
	
	MediaPlayer open(String asset) throws Exception {
		AssetFileDescriptor fd = BmaPageOption.getinstance().shareActivity.getAssets().openFd(asset);
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} finally {
			fd.close();
		}
		return mp;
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
