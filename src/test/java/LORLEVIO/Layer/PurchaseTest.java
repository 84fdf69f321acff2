/*
 * Checks buying and restoring through the billing stub, whose helper answers 7 for skus a test
 * marked owned and 3 otherwise. Each test reads the outcome from the database, by counting rows
 * per part and state, and from the toast and the popup.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.Bluepin.DreamWord.R;
import com.example.com.billing.IabResult;
import com.example.com.billing.Purchase;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {
	String key(int part) {
		return page().DBA.Get_marketKey(part);
	}

	int count(int part, int state) {
		return page().DBA.GetState_Count(part, state);
	}

	/**
	 * An Integer is taken as a string resource id, and anything else as the text itself.
	 */
	void toast(Object text) {
		assertEquals(text instanceof Integer ? activity.getString((Integer) text) : text, ShadowToast.getTextOfLatestToast());
	}

	void downloadable(PageLayer p) {
		for (part_info_class.Movie_info m : p.part_list.Mi)
			assertTrue(m.state == PURCHASED && p.Main_menu.getChildren().contains(m._Downloadable));
	}

	@Test
	public void buyPack() {
		PageLayer p = page();
		tap(p.tab_btn_list.get(1));
		tap(p.btn_buy_pack);
		assertNotNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		// While the pack popup is open, a tab tap does not switch parts.
		tap(p.tab_btn_list.get(2));
		assertEquals(1, PageLayer.Current_Index);
		// The stub refuses the unowned pack, so all five rows stay in state 1 until the listener
		// is called directly with response 0.
		tap(p._billing);
		assertEquals(5, count(1, 1));
		p.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(key(1)));
		assertEquals(5, count(1, 2));
		downloadable(p);
		assertFalse(p.btn_buy_pack.getVisible());
		assertNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	/** Buying: the pack button while downloading, Buy without network, Buy of an owned pack (response 7). */
	@Test
	public void buyBranches() {
		PageLayer p = page();
		tap(p.tab_btn_list.get(1));
		activity.mHelper.setOwned(key(1));
		p.is_downloading = true;
		tap(p.btn_buy_pack);
		toast(R.string.receive_coin);
		assertNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		p.is_downloading = false;
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(p.btn_buy_pack);
		tap(p._billing);
		toast("Check the status of the network connection.");
		assertEquals(5, count(1, 1));
		shadowOf(cm).setActiveNetworkInfo(net);
		// With the network back and the pack marked owned, the stub answers 7 and the pack is
		// unlocked as if bought.
		tap(p._billing);
		toast(R.string.coupon_is_already_in_use);
		assertEquals(5, count(1, 2));
		downloadable(p);
	}

	@Test
	public void restore() {
		PageLayer p = page();
		activity.mHelper.setOwned(key(2));
		tap(p.Restore);
		// Restore marks only the owned part 2's five rows as purchased and closes the popup.
		tap(p._Restore);
		toast(R.string.no_response);
		assertNull(p.getChildByTag(PageLayer.COCOS2D_POPUP));
		assertEquals(5, count(2, 2));
		assertEquals(5, count(1, 1));
		activity.mHelper.setOwned(PageLayer.FULL_PACK);
		tap(p.Restore);
		tap(p._Restore);
		// Owning FULL_PACK unlocks all twelve listed movies: two in part 0 and five each in parts
		// 1 and 2.
		assertEquals(12, count(0, 2) + count(1, 2) + count(2, 2));
	}

	@Test
	public void notBoughtMovieOpensPackPopup() {
		PageLayer p = page();
		tap(p.tab_btn_list.get(1));
		tap(p.part_list.Mi.get(0).btn_movie);
		assertTrue(p.getChildByTag(PageLayer.COCOS2D_POPUP_BUTTON).getChildren().contains(p._billing));
	}

	@Test
	public void oneBundleBought() {
		PageLayer p = page();
		tap(p.tab_btn_list.get(2));
		// Buying the bundle under part 2's market key unlocks only movie 0 of that part.
		p.Purchased_the_bundle(key(2));
		assertEquals(2, p.DBA.GetBundle_State(2, 0));
		assertEquals(4, count(2, 1));
		downloadable(p);
	}
}
