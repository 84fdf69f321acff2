package LORLEVIO.Layer;

import LORLEVIO.Manager.BmaManager;

import android.os.Environment;

import bluepin_app.cont.hellococomong_eng.ContainerActivity;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/** Starts the app as its launcher does, with room to store and media that plays, and gives the tests its main page. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ContainerActivity activity;

	@Before
	public void start() {
		PageLayer.Current_Index = 0;
		PageLayer.is_all_play = false;
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 1000000, 1000000, 1000000);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
	}

	PageLayer page() {
		return BmaManager.getInstance().pagelayer;
	}

	static void tap(CCMenuItem item) {
		item.activate();
		ShadowLooper.idleMainLooper();
	}
}
