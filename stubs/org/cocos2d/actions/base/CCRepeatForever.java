// Stand-in for the cocos2d-android engine: repeats an action forever (recorded only).
package org.cocos2d.actions.base;

public class CCRepeatForever extends CCAction {
	protected CCRepeatForever(String name) { super(name); }
	/**
	 * The engine reruns the inner action endlessly; here the action only shapes the name.
	 */
	public static CCRepeatForever action(CCFiniteTimeAction a) { return new CCRepeatForever("CCRepeatForever(" + a + ")"); }
}
