/*
 * Static helpers that load sprites and menu items from asset files and place them; every overload
 * ends in one of the two base loaders, which apply the anchor and position.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class BMAImgClass {
	
	//anchor (0,0) at x,y
	public static CCSprite ImgLoad_Anchor_Start(String file, float x, float y) {
		CCSprite sprite = CCSprite.sprite(file);
		sprite.setAnchorPoint(0, 0);
		sprite.setPosition(x, y);
		return sprite;
	}
	
	/**
	 * Leaves the sprite's default anchor in place, so x, y set where that anchor lands rather than
	 * the corner that ImgLoad_Anchor_Start uses.
	 */
	public static CCSprite ImgLoad(String file, float x, float y) {
		CCSprite sprite = CCSprite.sprite(file);
		sprite.setPosition(x, y);
		return sprite;
	}
	
	//the effect's image at its x, y
	public static CCSprite ImgLoad(BMA_data.effect_class e) {
		return ImgLoad(e.path(e.getImage()), e.getX(), e.getY());
	}
	
	public static CCSprite spriteLoad(String file) {
		return CCSprite.sprite(file);
	}
	
	/**
	 * The overloads without a selected file use the normal image for both states; those without
	 * target and selector pass null for both.
	 */
	public static CCMenuItemImage itemLoad(String normal, float x, float y) {
		return itemLoad(normal, normal, x, y, null, null);
	}
	
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y) {
		return itemLoad(normal, selected, x, y, null, null);
	}
	
	public static CCMenuItemImage itemLoad(String normal, float x, float y, Object target, String selector) {
		return itemLoad(normal, normal, x, y, target, selector);
	}
	
	//anchor (0,1) at x,y : 왼쪽 위 모서리
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y, Object target, String selector) {
		// The selector is a method name, looked up on target when the item is activated.
		CCMenuItemImage item = CCMenuItemImage.item(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
		item.setAnchorPoint(0, 1);
		item.setPosition(x, y);
		return item;
	}
}
