/*
 * A lazily created singleton whose pageStop returns without doing anything.
 */
package LORLEVIO.Util;

public class ReadPageInfo {
	
	private static ReadPageInfo instance = null;
	
	public static ReadPageInfo getInstanse() {
		if(instance == null)
			instance = new ReadPageInfo();
		return instance;
	}
	
	public void pageStop() {
		//no page reading runs in this app: nothing to stop
	}
}
