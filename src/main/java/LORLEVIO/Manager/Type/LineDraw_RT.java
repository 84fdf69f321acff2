/*
 * A node that shows the effect's image with a 1280 by 800 render texture added after it, so the
 * texture draws above the image.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCRenderTexture;

public class LineDraw_RT extends CCNode {

	public CCRenderTexture target;

	public LineDraw_RT(BMA_data.effect_class e){
		addChild(BMAImgClass.ImgLoad(e));
		target = CCRenderTexture.renderTexture(1280, 800);
		addChild(target);
	}
}
