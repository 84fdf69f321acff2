/*
 * A sprite that keeps one action from construction and starts it whenever the no-argument
 * runAction() is called.
 */
package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

public class CCSprite_ extends CCSprite {
	
	CCAction action;
	
	public CCSprite_(String assetPath, CCAction action) {
		super(assetPath);
		this.action = action;
	}
	
	public void runAction() {
		super.runAction(action);
	}
}
