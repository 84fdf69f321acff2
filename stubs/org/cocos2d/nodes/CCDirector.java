// Stand-in for the cocos2d-android engine: the director (the activity, the running scene, GL coordinates, a text dump).
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector instance = new CCDirector();
	private Activity activity;
	private CCScene scene;

	public static CCDirector sharedDirector() { return instance; }
	public Activity getActivity() { return activity; }
	public void attachInView(View v) { activity = (Activity) v.getContext(); }
	public void runWithScene(CCScene s) { replaceScene(s); }

	public void replaceScene(CCScene s) {
		if (scene != null)
			scene.onExit();
		scene = s;
		s.onEnter();
		s.onEnterTransitionDidFinish();
	}

	public CCScene getRunningScene() { return scene; }
	/**
	 * Flips y against a fixed height of 800, matching the fixed winSize below; the engine uses the
	 * real surface height for both.
	 */
	public CGPoint convertToGL(CGPoint p) { return CGPoint.ccp(p.x, 800 - p.y); }
	public CGSize winSize() { return CGSize.make(1280, 800); }

	public String dumpRunningScene() {
		StringBuilder out = new StringBuilder();
		if (scene != null)
			scene.dump(out, "");
		return out.toString();
	}
}
