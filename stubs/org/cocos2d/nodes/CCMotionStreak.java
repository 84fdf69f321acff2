// Stand-in for the cocos2d-android engine: a motion streak node following touches (its ribbon counts segments, no rendering).
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor4B;

public class CCMotionStreak extends CCNode {
	public CCRibbon ribbon_ = new CCRibbon();

	/**
	 * Ignores every argument, unlike the engine's streak.
	 */
	public CCMotionStreak(float fade, float minSeg, String imagePath, float width, float length, ccColor4B color) { }
}
