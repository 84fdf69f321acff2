/*
 * Checks what tapping a movie, help, more-apps and back does once movies are marked downloaded.
 * part writes state 3 for the chosen movies and reloads the tab, and dir creates a movie's cache
 * folder and returns the file path without its extension. end finishes the playing video by firing
 * its completion listener, so a test can step through a play list one movie at a time.
 */
package LORLEVIO.Layer;

import static com.Bluepin.DreamWord.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Util.BmaPageOption;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import bluepin_app.cont.hellococomong_eng.bma;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class PlayTest extends AppTest {
	void part(int p, int... ks) {
		for (int k : ks) page().DBA.update_State_Note(page().DBA.GetBundle_id(p, k), 3);
		tap(page().tab_btn_list.get(p));
	}

	/**
	 * Folder and file share bundle_Name: a movie's files sit at
	 * Cache_folder/bundle_Name/bundle_Name plus an extension.
	 */
	String dir(int k) {
		part_info_class.Movie_info m = page().part_list.Mi.get(k);
		String d = m.Cache_folder + m.bundle_Name + "/";
		new File(d).mkdirs();
		return d + m.bundle_Name;
	}

	<T> T view(Class<T> c) {
		ViewGroup f = BmaPageOption.getinstance().shareFrame;
		for (int i = 0; i < f.getChildCount(); i++)
			if (c.isInstance(f.getChildAt(i))) return c.cast(f.getChildAt(i));
		return null;
	}

	/**
	 * Returns the video view left after completion: null once the list is done, and the view again
	 * while more movies follow.
	 */
	VideoView_ end(String path) {
		VideoView_ v = view(VideoView_.class);
		assertEquals(path, shadowOf(v).getVideoPath());
		assertTrue(v.isPlaying());
		shadowOf(v).getOnCompletionListener().onCompletion(null);
		idleMainLooper();
		return view(VideoView_.class);
	}

	List<Integer> states() {
		Cursor c = page().DBA.fetchAllNotes();
		List<Integer> l = new ArrayList<>();
		while (c.moveToNext()) l.add(c.getInt(2));
		c.close();
		return l;
	}

	@Test
	public void downloadedMoviePlaysThenMainPage() {
		part(1, 0);
		String m = dir(0) + ".mp4";
		tap(page().part_list.Mi.get(0).btn_movie);
		assertEquals(m, activity.MoviePath);
		assertNull(end(m));
		assertEquals(0, BmaPageOption.PageNumber);
	}

	@Test
	public void playAllPlaysLaterDownloadedInOrder() {
		tap(page().btn_All_play);
		assertEquals("Kambu_image/Button/tab_button/all_play_on.png", ((CCSprite) page().btn_All_play.getNormalImage()).getImage());
		part(1, 0, 2, 4);
		String a = dir(2) + ".mp4", b = dir(4) + ".mp4";
		dir(0);
		tap(page().part_list.Mi.get(2).btn_movie);
		// Play-all from movie 2 queues it and every later downloaded movie as a comma-terminated
		// list, skipping movie 0, which comes before it.
		assertEquals(a + "," + b + ",", activity.MoviePath);
		assertNotNull(end(a));
		assertNull(end(b));
		assertEquals(0, BmaPageOption.PageNumber);
	}

	/** A missing folder resets only its row; an interaction part starts bma. */
	@Test
	public void missingFolderResetsItsRowAndInteractionStartsBma() {
		// Movie 1 is marked downloaded but dir is never called for it, so its folder is missing.
		part(1, 1);
		List<Integer> l = states();
		// Expected states: only that row drops back to 2, indexed as its id minus 1 in cursor
		// order.
		l.set(page().DBA.GetBundle_id(1, 1) - 1, 2);
		tap(page().part_list.Mi.get(1).btn_movie);
		assertEquals(activity.getString(coupon_have_expired), getTextOfLatestToast());
		assertEquals(l, states());

		// Under interaction(2), part 2 sends the .bundle path in the bundlename extra instead of
		// playing a video.
		interaction(2);
		part(2, 0);
		String b = dir(0) + ".bundle";
		tap(page().part_list.Mi.get(0).btn_movie);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(bma.class.getName(), i.getComponent().getClassName());
		assertEquals(b, i.getStringExtra("bundlename"));
	}

	@Test
	public void helpShowsAndBackLeaves() {
		tap(page().Help);
		assertEquals("file:///android_asset/help.html", shadowOf(view(WebView.class)).getLastLoadedUrl());
		activity.onBackPressed();
		idleMainLooper();
		assertNull(view(WebView.class));
		assertFalse(activity.isFinishing());
		assertEquals(0, BmaPageOption.PageNumber);
	}

	@Test
	public void moreAppsAndKidsWorldOpenMarket() {
		tap(page().MoreApp);
		tap((CCMenuItem) page().kids.getChildren().get(0).getChildren().get(0));
		// MoreApp and the kids menu item each start one ACTION_VIEW intent, read back in turn.
		for (int n = 0; n < 2; n++) {
			Intent i = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("market://search?q=studio", i.getDataString());
		}
	}

	@Test
	public void backClosesPopupToastsWhileDownloadingFinishesOnBarePage() {
		PageLayer p = page();
		tap(p.Restore);
		// With a popup open, back only toasts while downloading; once idle it closes the popup and
		// re-enables the menu, and a third back on the bare page finishes the activity.
		p.is_downloading = true;
		activity.onBackPressed();
		idleMainLooper();
		assertEquals(activity.getString(receive_coin), getTextOfLatestToast());
		assertNotNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		p.is_downloading = false;
		activity.onBackPressed();
		assertNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertTrue(p.Main_menu.isTouchEnabled());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
