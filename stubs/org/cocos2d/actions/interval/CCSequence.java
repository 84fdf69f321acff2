// Stand-in for the cocos2d-android engine: runs actions one after another (recorded only).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCSequence extends CCFiniteTimeAction {
	protected CCSequence(String name) { super(name); }

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		StringBuilder s = new StringBuilder("CCSequence(").append(first);
		for (CCFiniteTimeAction a : rest)
			s.append(", ").append(a);
		return new CCSequence(s.append(")").toString());
	}
}
