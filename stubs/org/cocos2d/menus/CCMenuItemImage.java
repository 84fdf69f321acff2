// Stand-in for the cocos2d-android engine: a menu item shown by a normal and a selected image (sized as the normal one).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CCMenuItemImage extends CCMenuItem {
	private CCNode normal, selected;
	private int opacity = 255;

	protected CCMenuItemImage(CCNode normal, CCNode selected, Object target, String selector) {
		super(target, selector);
		this.normal = normal;
		this.selected = selected;
	}

	public static CCMenuItemImage item(CCNode normal, CCNode selected, Object target, String selector) { return new CCMenuItemImage(normal, selected, target, selector); }
	public void setNormalImage(CCNode n) { normal = n; }
	public CCNode getNormalImage() { return normal; }
	public void setSelectedImage(CCNode n) { selected = n; }
	/**
	 * Only stored here; the engine's item also sets the opacity of its normal and selected images.
	 */
	public void setOpacity(int o) { opacity = o; }
	public int getOpacity() { return opacity; }

	@Override
	public CGSize getContentSize() { return normal == null ? super.getContentSize() : normal.getContentSize(); }

	@Override
	protected String dumpImage() { return normal instanceof CCSprite ? ((CCSprite) normal).getImage() : null; }
}
