// Stand-in for the cocos2d-android engine: an action with a duration (recorded only).
package org.cocos2d.actions.base;

public class CCFiniteTimeAction extends CCAction {
	/**
	 * No duration is kept, unlike in the engine.
	 */
	protected CCFiniteTimeAction(String name) { super(name); }
}
