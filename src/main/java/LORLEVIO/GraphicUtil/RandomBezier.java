/*
 * A node whose only child is the effect's image at its x, y.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class RandomBezier extends CCNode {

	public RandomBezier(BMA_data.effect_class e){
		addChild(BMAImgClass.ImgLoad(e));
	}
}
