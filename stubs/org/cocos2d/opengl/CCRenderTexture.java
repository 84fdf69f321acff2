// Stand-in for the cocos2d-android engine: an off-screen drawing surface; counts the stroke points drawn since the last clear.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCRenderTexture extends CCNode {
	public int strokes = 0;

	public static CCRenderTexture renderTexture(int w, int h) {
		CCRenderTexture t = new CCRenderTexture();
		t.setContentSize(w, h);
		return t;
	}

	/**
	 * Ignores the color; the engine fills the texture with it.
	 */
	public void clear(float r, float g, float b, float a) { strokes = 0; }
	public void draw(CGPoint p) { strokes++; }
}
