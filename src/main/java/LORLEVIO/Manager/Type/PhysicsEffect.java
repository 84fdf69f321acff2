/*
 * A node whose only child is the effect's image at its x, y.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class PhysicsEffect extends CCNode {

	public PhysicsEffect(BMA_data.effect_class e){
		addChild(BMAImgClass.ImgLoad(e));
	}
}
