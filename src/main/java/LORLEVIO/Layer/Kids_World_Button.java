/*
 * A layer holding one menu button whose tap calls moreApps_btn_Callback on the given page.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;

public class Kids_World_Button extends CCLayer_ {
	
	public Kids_World_Button(PageLayer page) {
		// itemLoad sets anchor (0, 1); the next line replaces it, so it is the bottom-left corner
		// of the item that lands at the menu's origin (0, 0).
		CCMenuItemImage item = BMAImgClass.itemLoad("Kambu_image/Button/kids_world.png", "Kambu_image/Button/kids_world_push.png", 0, 0, page, "moreApps_btn_Callback");
		//왼쪽 아래 모서리
		item.setAnchorPoint(0, 0);
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(0, 0);
		addChild(menu);
	}
}
