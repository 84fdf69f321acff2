/*
 * Checks the first launch: the running scene's dump, the main menu's buttons, the two-movie list
 * of part 0, and that the database gets its 16 rows. A second activity build then keeps the row
 * count at 16, drops the node tagged 1002 and starts a media player playing.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;

import LORLEVIO.Util.BmaPageOption;

import android.database.Cursor;
import android.media.MediaPlayer;

import bluepin_app.cont.hellococomong_eng.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StartTest extends AppTest {
	/** The README's start runs this test and reads the scene it prints. */
	@Test
	public void startShowsMainPageAndSeedsOnce() {
		String scene = CCDirector.sharedDirector().dumpRunningScene();
		System.out.println(scene);
		PageLayer p = page();
		assertTrue(scene.contains("bg_1.png") && scene.contains("bg_2.png") && scene.contains("coco_ani1") && scene.contains("coco_ani2"));
		assertNotNull(p.getChildByTag(1002));
		assertFalse(p.tab_btn_list.get(0).getVisible());
		assertTrue(p.tab_btn_list.get(1).getVisible() && p.tab_btn_list.get(2).getVisible());
		for (CCNode b : new CCNode[] {p.Help, p.MoreApp, p.Restore, p.btn_All_play, p.btn_All_download, p.btn_Delete, p.btn_buy_pack, p.part_list.Mi.get(0).btn_movie, p.part_list.Mi.get(1).btn_movie})
			assertTrue(p.Main_menu.getChildren().contains(b) && b.getVisible());
		assertNotNull(p.getChildByTag(PageLayer.COCOS2D_TAG_BACKGROUND_POPUP));
		assertEquals(2, p.part_list.Mi.size());
		assertNotNull(p.kids.getChildren());
		assertNull(BmaPageOption.getinstance().shareSplash.getParent());
		assertEquals(16, rows(p));

		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// A second startup must not seed again, so the count stays at 16.
		Robolectric.buildActivity(ContainerActivity.class).setup();
		assertNull(page().getChildByTag(1002));
		assertEquals(16, rows(page()));
		assertTrue(players.get(0).isPlaying());
	}

	static int rows(PageLayer p) {
		// try-with-resources closes the cursor after the count is read.
		try (Cursor c = p.DBA.fetchAllNotes()) {
			return c.getCount();
		}
	}
}
