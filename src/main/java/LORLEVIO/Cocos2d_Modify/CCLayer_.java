/*
 * Runs a page hook when the layer leaves the stage: after the base exit, a subclass that
 * implements onPageFinalizeListener gets onPageFinalize.
 */
package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.layers.CCLayer;

public class CCLayer_ extends CCLayer {
	
	public interface onPageFinalizeListener {
		void onPageFinalize();
		boolean onCloasePopup();
	}
	
	public CCLayer_() {
		super();
	}
	
	@Override
	public void onExit() {
		super.onExit();
		if(this instanceof onPageFinalizeListener)
			((onPageFinalizeListener) this).onPageFinalize();
	}
}
