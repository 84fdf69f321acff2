// Stand-in for the cocos2d-android engine: a motion streak's ribbon, counting the segments started.
package org.cocos2d.nodes;

public class CCRibbon extends CCNode {
	private int segments = 0;

	public void addNewseg() { segments++; }
	public int segments() { return segments; }
}
