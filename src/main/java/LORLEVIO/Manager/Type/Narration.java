/*
 * Builds narration effects while it collects their sound paths in a static list; start() then
 * plays what was gathered and empties the list, so it is expected once after a page's effects are
 * built.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.SoundManager;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

public class Narration {

	static ArrayList<String> sounds = new ArrayList<String>();

	public static CCNode add(BMA_data.effect_class e){
		// The path is resolved now, against BmaPageOption.PageNumber at build time, not when
		// start() plays it.
		if(e.getSound() != null)
			sounds.add(e.path(e.getSound()));
		if(e.getImage() == null || e.getImage().length() == 0)
			return BMAImgClass.ImgLoad("", e.getX(), e.getY());
		return BMAImgClass.ImgLoad(e);
	}

	//plays the kept sounds; the list is then emptied for the next page
	public static void start(){
		for(String path : sounds){
			// Uses autoPage 0 and no loop, so finishing a narration never changes the page.
			SoundManager.getinstance().bgm(0, false, path);
			SoundManager.getinstance().bgm_start();
		}
		sounds.clear();
	}
}
