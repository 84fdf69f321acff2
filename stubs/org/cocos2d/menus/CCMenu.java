// Stand-in for the cocos2d-android engine: a menu layer holding menu items (touch enabled by default).
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
	public CCMenu() { setIsTouchEnabled(true); }
	public static CCMenu menu() { return new CCMenu(); }

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu m = new CCMenu();
		for (CCMenuItem i : items)
			m.addChild(i);
		return m;
	}
}
