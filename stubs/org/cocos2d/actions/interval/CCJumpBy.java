// Stand-in for the cocos2d-android engine: jumps a node by an offset (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCFiniteTimeAction {
	protected CCJumpBy(String name) { super(name); }
	/**
	 * The engine moves the node in jumps; here all four arguments only shape the name.
	 */
	public static CCJumpBy action(float t, CGPoint by, float height, int jumps) { return new CCJumpBy("CCJumpBy(" + t + ",(" + by.x + "," + by.y + ")," + height + "," + jumps + ")"); }
}
