// Stand-in for the cocos2d-android engine: a layer node that may take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled = false;

	public CCLayer() { }
	public static CCLayer node() { return new CCLayer(); }
	/**
	 * Only stores the flag; the engine also registers touch handling.
	 */
	public void setIsTouchEnabled(boolean b) { touchEnabled = b; }
	public boolean isTouchEnabled() { return touchEnabled; }
	public boolean ccTouchesBegan(MotionEvent event) { return false; }
	public boolean ccTouchesMoved(MotionEvent event) { return false; }
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
}
