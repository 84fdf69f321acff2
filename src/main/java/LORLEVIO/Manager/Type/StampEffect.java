/*
 * Turns an effect into its image sprite at the effect's x, y.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class StampEffect {

	public static CCNode add(BMA_data.effect_class e){
		return BMAImgClass.ImgLoad(e);
	}
}
