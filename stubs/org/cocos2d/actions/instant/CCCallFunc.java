// Stand-in for the cocos2d-android engine: calls a method by name (recorded only, never called).
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	protected CCCallFunc(String name) { super(name); }
	/**
	 * The target is ignored; the engine calls the method when the action runs, but this never
	 * does.
	 */
	public static CCCallFunc action(Object target, String selector) { return new CCCallFunc("CCCallFunc(" + selector + ")"); }
}
