/*
 * Keeps the device awake through one static wake lock: disableSleep takes it and enableSleep lets
 * it go. It reads the shared activity, which must already be set.
 */
package LORLEVIO.Util;

import android.content.Context;
import android.os.PowerManager;

public class PowerControl {
	
	static PowerManager.WakeLock wakeLock = null;
	
	public static void disableSleep(boolean screen) {
		// A lock already held is kept, so a second call, even with another screen flag, neither
		// changes the lock type nor takes it twice.
		if(wakeLock != null && wakeLock.isHeld())
			return;
		PowerManager pm = (PowerManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.POWER_SERVICE);
		// screen true keeps the screen on, dimmed; false keeps only the CPU running.
		wakeLock = pm.newWakeLock(screen ? PowerManager.SCREEN_DIM_WAKE_LOCK : PowerManager.PARTIAL_WAKE_LOCK, "hellococomong:PowerControl");
		wakeLock.acquire();
	}
	
	public static void enableSleep() {
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		// Cleared even when the lock was not held, so the next disableSleep always builds a new
		// lock.
		wakeLock = null;
	}
}
