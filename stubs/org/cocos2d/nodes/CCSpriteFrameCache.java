// Stand-in for the cocos2d-android engine: the sprite frame cache (holds nothing here).
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() { return instance; }
	public void removeAllSpriteFrames() { }
}
