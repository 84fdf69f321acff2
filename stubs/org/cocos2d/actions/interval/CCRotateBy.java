// Stand-in for the cocos2d-android engine: rotates a node by an angle (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCRotateBy extends CCFiniteTimeAction {
	protected CCRotateBy(String name) { super(name); }
	public static CCRotateBy action(float t, float angle) { return new CCRotateBy("CCRotateBy(" + t + "," + angle + ")"); }
}
