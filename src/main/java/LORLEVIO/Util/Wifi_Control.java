/*
 * Stores one int flag in private SharedPreferences and reads it back as whether the Wi-Fi image is
 * still shown.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.Context;

public class Wifi_Control {
	
	static final String PREF = "Wifi_Control";
	static final String KEY = "wifi_img";
	
	//Save(1)이 저장되기 전까지 true
	public static boolean WIFI_IMG_ON(Activity activity) {
		return activity.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(KEY, 0) != 1;
	}
	
	public static void Save(int value, Activity activity) {
		// commit writes synchronously, so a WIFI_IMG_ON call right after sees the value; Save(0)
		// turns the flag back on.
		activity.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(KEY, value).commit();
	}
}
