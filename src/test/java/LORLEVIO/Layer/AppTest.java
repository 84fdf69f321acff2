/*
 * Base for Robolectric tests: before each test it resets page statics, makes storage and media
 * answer, starts ContainerActivity as a launch would, and gives helpers to read the current page,
 * edit the catalogue and tap menu items.
 */
package LORLEVIO.Layer;

import LORLEVIO.Manager.BmaManager;

import android.database.sqlite.SQLiteDatabase;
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
		// Static fields keep values between tests, so they are reset before the activity builds
		// its first page.
		PageLayer.Current_Index = 0;
		PageLayer.is_all_play = false;
		// Gives the external storage path 1,000,000 total, free and available blocks, so
		// free-space checks find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 1000000, 1000000, 1000000);
		// Every media source reports a 1000 ms duration, so players prepare and can run to
		// completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
	}

	PageLayer page() {
		return BmaManager.getInstance().pagelayer;
	}

	/** Makes the part's bundles interaction ones, as a catalogue may hold them. */
	void interaction(int part) {
		// Opens the app's own "data" database file directly, beside NotesDbAdapter, and turns that
		// part's movie rows into interaction rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("data").getPath(), null, 0);
		db.execSQL("update notes set mode = ? where package_no = ? and mode = ?", new Object[] {"interaction", part, "movie"});
		db.close();
	}

	static void tap(CCMenuItem item) {
		item.activate();
		// Runs what activate posted to the main looper, such as handler messages, before the test
		// goes on.
		ShadowLooper.idleMainLooper();
	}
}
