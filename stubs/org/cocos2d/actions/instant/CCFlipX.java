// Stand-in for the cocos2d-android engine: flips a sprite horizontally (recorded only).
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFlipX extends CCFiniteTimeAction {
	protected CCFlipX(String name) { super(name); }
	/**
	 * In the engine this flips the target when run; here the flag only shapes the name.
	 */
	public static CCFlipX action(boolean flip) { return new CCFlipX("CCFlipX(" + flip + ")"); }
}
