// Stand-in for the cocos2d-android engine: moves a node by an offset (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCFiniteTimeAction {
	protected CCMoveBy(String name) { super(name); }
	/**
	 * The engine moves the node by the offset over t; here both only shape the name.
	 */
	public static CCMoveBy action(float t, CGPoint by) { return new CCMoveBy("CCMoveBy(" + t + ",(" + by.x + "," + by.y + "))"); }
}
