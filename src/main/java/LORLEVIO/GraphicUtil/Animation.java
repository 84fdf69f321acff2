/*
 * Builds a touchable jumping image: the effect's image, placed at its x, y, is the first child of
 * a fresh layer, and it carries a prepared jump.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class Animation extends CCLayer_ {

	//first child: the image, jumping once when touched (PageLayer.ccTouchesEnded)
	public static CCNode add(BMA_data.effect_class e){
		Animation layer = new Animation();
		// Jumps 50 units high once in 0.8 s with a (0, 0) offset, so the image lands where it
		// started and repeated taps never make it drift.
		CCSprite_ img = new CCSprite_(e.path(e.getImage()),
				CCJumpBy.action(0.8f, CGPoint.ccp(0, 0), 50, 1));
		img.setPosition(e.getX(), e.getY());
		layer.addChild(img);
		return layer;
	}
}
