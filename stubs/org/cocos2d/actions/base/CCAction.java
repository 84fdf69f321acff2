// Stand-in for the cocos2d-android engine: base of the actions, recorded by a display name, never animated.
package org.cocos2d.actions.base;

public class CCAction {
	protected final String name;

	/**
	 * Keeps only a name; nothing here starts, steps or stops it, unlike the engine's CCAction.
	 */
	protected CCAction(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
