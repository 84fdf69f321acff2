/*
 * Checks how the part tabs swap the movie list, and how each movie's state and the pack button
 * follow the database. to taps a tab, and states reads the shown movies' states in list order, so
 * each test changes the database or the page flags first and then switches tabs to reload.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import billing.db.NotesDbAdapter;
import com.Bluepin.DreamWord.R;
import java.util.List;
import java.util.stream.Collectors;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PartTest extends AppTest {
	void to(int i) {
		tap(page().tab_btn_list.get(i));
	}

	List<Object> states() {
		return page().part_list.Mi.stream().map(m -> m.state).collect(Collectors.toList());
	}

	@Test
	public void tabsSwitchPart() {
		PageLayer p = page();
		for (int i = 1; i < 3; i++) {
			to(i);
			// Part i shows background part_img/(i+1).png, hides its own tab and lists five
			// unbought movies dimmed to opacity 50.
			assertEquals("Kambu_image/part_img/" + (i + 1) + ".png", ((CCSprite) p.getChildByTag(PageLayer.COCOS2D_TAG_BACKGROUND_POPUP)).getImage());
			assertFalse(p.tab_btn_list.get(i).getVisible());
			assertTrue(p.tab_btn_list.get(0).getVisible());
			assertEquals(5, p.part_list.Mi.size());
			for (part_info_class.Movie_info m : p.part_list.Mi)
				assertTrue(m.state == NOT_PURCHASED && m.btn_movie.getOpacity() == 50 && p.Main_menu.getChildren().contains(m.btn_movie));
		}
		to(0);
		assertEquals(asList(PURCHASED, PURCHASED), states());
		for (part_info_class.Movie_info m : p.part_list.Mi)
			assertTrue(p.Main_menu.getChildren().contains(m._Downloadable) && m._Downloadable.getVisible());
		// Delete mode and a running download each block a tab switch with their own toast, leaving
		// Current_Index at 0.
		p.is_delete = true;
		to(1);
		assertEquals(activity.getString(R.string.can_not_sendmail), ShadowToast.getTextOfLatestToast());
		p.is_delete = false;
		p.is_downloading = true;
		to(1);
		assertEquals(activity.getString(R.string.receive_coin), ShadowToast.getTextOfLatestToast());
		assertEquals(0, PageLayer.Current_Index);
		p.is_downloading = false;
		// After interaction(2), part 2 hides and disables all-play.
		interaction(2);
		to(2);
		assertFalse(p.btn_All_play.getVisible() || p.btn_All_play.isEnabled());
		to(0);
		tap(p.btn_All_play);
		assertTrue(PageLayer.is_all_play);
	}

	/** Button state per part from the DB, state counts, pack button per pack state. */
	@Test
	public void statesAndPackFollowDatabase() {
		PageLayer p = page();
		NotesDbAdapter d = p.DBA;
		// State 3 shows as DOWNLOADED and 2 as PURCHASED; part 1 is then left with three rows in
		// state 1 and one in state 3.
		d.update_State_Note(d.GetBundle_id(0, 1), 3);
		d.update_State_Note(d.GetBundle_id(1, 1), 2);
		d.update_State_Note(d.GetBundle_id(1, 2), 3);
		// Package value 2 shows the pack button on part 1 but not on part 0; value 1 hides it on
		// part 1 too.
		d.update_Package(2);
		to(1);
		assertEquals(asList(NOT_PURCHASED, PURCHASED, DOWNLOADED, NOT_PURCHASED, NOT_PURCHASED), states());
		assertEquals(3, d.GetState_Count(1, 1));
		assertEquals(1, d.GetState_Count(1, 3));
		assertTrue(p.btn_buy_pack.getVisible());
		to(0);
		assertEquals(asList(PURCHASED, DOWNLOADED), states());
		assertFalse(p.btn_buy_pack.getVisible());
		d.update_Package(1);
		to(1);
		assertFalse(p.btn_buy_pack.getVisible());
	}
}
