/*
 * Shared app state kept in static or singleton fields: the activity, the root frame that overlays
 * are added to, the splash view and the current page number. ContainerActivity fills the instance
 * fields in onCreate, and they must be set before anything reads them.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BmaPageOption {
	
	private static BmaPageOption instance = null;
	
	public Activity shareActivity = null;
	public ViewGroup shareFrame = null;
	public Splash shareSplash = null;
	
	/**
	 * Static and shared by every reader; BmaManager.SetCurWnd is the writer shown here.
	 */
	public static int PageNumber = 0;
	
	public static BmaPageOption getinstance() {
		if(instance == null)
			instance = new BmaPageOption();
		return instance;
	}
	
	//페이지 n의 에셋 폴더
	public static String getPage(int n) {
		// For example, getPage(3) gives "page3/", which BMA_data.path uses as the prefix of asset
		// paths.
		return "page" + n + "/";
	}
	
	public static class Splash extends View {
		
		public Splash(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
		}
		
		public void removeSplash() {
			// The parent check makes a second call, or a call before the splash is attached, do
			// nothing.
			if(getParent() != null)
				((ViewGroup) getParent()).removeView(this);
		}
	}
}
