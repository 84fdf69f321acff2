// Stand-in for the cocos2d-android engine: a menu item; activate() is a tap, calling target.selector(item) by reflection.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/**
 * Here activate() also skips the selector when the item is hidden or its menu's touch is off;
 * cocos2d leaves those checks to the menu.
 */
public class CCMenuItem extends CCNode {
	protected Object target;
	protected String selector;
	private boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void setIsEnabled(boolean b) { enabled = b; }
	public boolean isEnabled() { return enabled; }

	public void activate() {
		if (!enabled || !getVisible() || selector == null)
			return;
		if (getParent() instanceof CCMenu && !((CCMenu) getParent()).isTouchEnabled())
			return;
		try {
			Method m = target.getClass().getMethod(selector, Object.class);
			m.setAccessible(true);
			m.invoke(target, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
