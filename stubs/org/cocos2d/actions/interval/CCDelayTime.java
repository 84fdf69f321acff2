// Stand-in for the cocos2d-android engine: waits a time (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
	protected CCDelayTime(String name) { super(name); }
	/**
	 * The engine's delay holds a sequence for t seconds; here t only shapes the name.
	 */
	public static CCDelayTime action(float t) { return new CCDelayTime("CCDelayTime(" + t + ")"); }
}
