/*
 * Gives effect images a repeating motion.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class SpriteEffect {

	//rocks like the main page's second character
	public static CCNode RockingImage(BMA_data.effect_class e){
		CCSprite img = BMAImgClass.ImgLoad(e);
		// Turns 15 degrees in 0.8 s and back by -15, a 1.6 s cycle with zero net turn, so the
		// sprite never drifts from its starting angle.
		img.runAction(CCRepeatForever.action(CCSequence.actions(
				CCRotateBy.action(0.8f, 15),
				CCRotateBy.action(0.8f, -15)
				)
		));
		return img;
	}
}
