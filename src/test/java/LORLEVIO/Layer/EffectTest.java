/*
 * Builds page 1's effects straight from effect_class records and checks what each effect type
 * turns into, how media is readied and started, how touches act on effects and how the page turns.
 * build replaces the shared page's data and effect layer, so every effect has the same image,
 * sound, movie and position (100, 200). resetPage puts the static PageNumber back to 0 after each
 * test.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Util.BmaPageOption.PageNumber;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.RandomBezier;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Manager.Type.LineDraw_RT;
import LORLEVIO.Manager.Type.PhysicsEffect;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.cocos2d.nodes.CCMotionStreak;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class EffectTest extends AppTest {
	static final String IMG = "page1/effect.png";

	/**
	 * Nodes come from PageLayer.EffectTypeSelect by index into the list just filled; idling the
	 * looper afterwards runs any work posted to it before the asserts.
	 */
	CCNode[] build(int... types) {
		PageNumber = 1;
		PageLayer p = page();
		p.page = new BMA_data.page_class();
		p.effectLayer = new CCLayer_();
		for (int t : types) {
			BMA_data.effect_class e = new BMA_data.effect_class();
			e.type = t;
			e.folder_name = "";
			e.image = e.streak_img = "effect.png";
			e.sound = "narration.mp3";
			e.movie = "m.mp4";
			e.x = 100;
			e.y = 200;
			p.page.effects.list.add(e);
		}
		CCNode[] n = new CCNode[types.length];
		for (int i = 0; i < n.length; i++)
			p.effectLayer.addChild(n[i] = PageLayer.EffectTypeSelect(p.page.effects, i));
		idleMainLooper();
		return n;
	}

	/**
	 * Position is compared with zero tolerance, and actions is the exact count of the node's
	 * running actions.
	 */
	static void img(CCNode n, String f, float x, float y, int actions) {
		assertEquals(f, ((CCSprite) n).getImage());
		assertEquals(x, n.getPosition().x, 0);
		assertEquals(y, n.getPosition().y, 0);
		assertEquals(actions, n.numberOfRunningActions());
	}

	boolean touch(boolean end, float x, float y) {
		// Action 0 is ACTION_DOWN at time 0; end selects ccTouchesEnded rather than
		// ccTouchesBegan.
		MotionEvent e = MotionEvent.obtain(0, 0, 0, x, y, 0);
		return end ? page().ccTouchesEnded(e) : page().ccTouchesBegan(e);
	}

	@After
	public void resetPage() {
		PageNumber = 0;
	}

	/** A node for every effect type, sound and video readied, then the page's start plays the narration. */
	@Test
	public void effectNodesAndNarrationStart() {
		List<MediaPlayer> pl = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((m, s) -> pl.add(m));
		int[] types = {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
		CCNode[] n = build(types);
		PageLayer p = page();
		for (int i = 0; i < n.length; i++) {
			int t = types[i];
			CCNode x = n[i];
			// Types 7, 8 and 10 give a null.png sprite parked at (-400, -400); types 3, 11, 13 and
			// 14 wrap the sprite in a node of their own class; only type 9 starts an action.
			if (t == 7 || t == 8 || t == 10)
				img(x, "null.png", -400, -400, 0);
			else if (t == 12)
				assertTrue(x instanceof CCMotionStreak);
			else if (t == 3 || t == 11 || t == 13 || t == 14) {
				assertEquals(t == 3 ? Animation.class : t == 11 ? PhysicsEffect.class : t == 13 ? LineDraw_RT.class : RandomBezier.class, x.getClass());
				img(x.getChildren().get(0), IMG, 100, 200, 0);
			} else
				img(x, IMG, 100, 200, t == 9 ? 1 : 0);
		}
		// n[3] is type 5 and n[12] is type 13, counted by position in types.
		assertTrue(n[3].getChildren().get(0) instanceof CCSprite_);
		assertSame(p.linedraw, n[12]);
		// Building readies one player; the image and the video resolve under page1/ because
		// folder_name is empty.
		assertEquals(1, pl.size());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(pl.get(0)).getState());
		VideoView_ v = p.videoview_;
		assertEquals("page1/m.mp4", shadowOf(v).getVideoPath());
		assertSame(BmaPageOption.getinstance().shareFrame, v.getParent());

		p.onEnterTransitionDidFinish();
		assertTrue(pl.size() > 1 && pl.get(pl.size() - 1).isPlaying());
		assertTrue(v.isPlaying());
	}

	/** Touches on an Animation, a streak and a drawing, then the page turns. */
	@Test
	public void touchHandling() {
		CCNode[] n = build(3, 12, 13);
		PageLayer p = page();
		CCNode s = n[0].getChildren().get(0);
		// A touch ending at (1000, 100) misses the Animation; two touches ending at (100, 600)
		// start one action, not two.
		touch(true, 1000, 100);
		assertEquals(0, s.numberOfRunningActions());
		touch(true, 100, 600);
		touch(true, 100, 600);
		assertEquals(1, s.numberOfRunningActions());
		assertEquals(1, PageLayer.getNumberOfRunningActions(p.effectLayer));
		// A touch starting at (5, 5) adds one segment to the streak.
		touch(false, 5, 5);
		assertEquals(1, ((CCMotionStreak) n[1]).ribbon_.segments());
		p.linedraw.target.draw(CGPoint.ccp(1, 1));
		p.removeLine();
		assertEquals(0, p.linedraw.target.strokes);
		p.FreeSender(n[0]);
		assertFalse(n[0].getVisible() || p.effectLayer.getChildren().contains(n[0]));
		// Turning the page builds a new layer, so page() afterwards returns a different object.
		p.GoNextWnd();
		assertEquals(2, PageNumber);
		assertNotSame(p, page());
		page().GoPrevWnd();
		assertEquals(1, PageNumber);
	}
}
