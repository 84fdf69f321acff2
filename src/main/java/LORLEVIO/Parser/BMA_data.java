/*
 * Plain holders for one page's parsed data: a page has a background sound and an ordered list of
 * effects, and each effect has a type, position, flags and file names. path() joins the current
 * page folder, the effect's folder_name and a file; with PageNumber 2, folder_name "bird/" and
 * file "a.png" it gives "page2/bird/a.png".
 */
package LORLEVIO.Parser;

import LORLEVIO.Util.BmaPageOption;

import java.util.ArrayList;

public class BMA_data {

	public static class page_class {
		public String background_sound;
		public effects_class effects = new effects_class();

		public int getEffect_Count(){ return effects.list.size(); }
		public String getBackground_Sound(){ return background_sound; }
		public effects_class getEffects(){ return effects; }
	}

	public static class effects_class {
		public ArrayList<effect_class> list = new ArrayList<>();

		/**
		 * i must be between 0 and getEffect_Count() - 1, as for any ArrayList index.
		 */
		public effect_class getEffect(int i){ return list.get(i); }
	}

	public static class effect_class {
		public int type, auto_page;
		public boolean loop;
		public String folder_name, sound, streak_img, image, movie;
		public float x, y;

		public int getType(){ return type; }
		public int getAuto_Page(){ return auto_page; }
		public boolean getLoop(){ return loop; }
		public String getFolder_Name(){ return folder_name; }
		public String getSound(){ return sound; }
		public String getStreak_Img(){ return streak_img; }
		public String getImage(){ return image; }
		public float getX(){ return x; }
		public float getY(){ return y; }
		public String getMovie(){ return movie; }

		//asset path of one of this effect's files on the current page
		public String path(String file){ return BmaPageOption.getPage(BmaPageOption.PageNumber)+folder_name+file; }
	}
}
