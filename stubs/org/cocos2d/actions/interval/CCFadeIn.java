// Stand-in for the cocos2d-android engine: fades a node in (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFadeIn extends CCFiniteTimeAction {
	protected CCFadeIn(String name) { super(name); }
	/**
	 * The engine's fade raises opacity over t; here t only shapes the name.
	 */
	public static CCFadeIn action(float t) { return new CCFadeIn("CCFadeIn(" + t + ")"); }
}
