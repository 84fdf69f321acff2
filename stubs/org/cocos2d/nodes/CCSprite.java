// Stand-in for the cocos2d-android engine: an image node whose size is read from the PNG asset (no rendering).
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads only the PNG's width and height into the content size and loads no texture, unlike
 * cocos2d, which builds one.
 */
public class CCSprite extends CCNode {
	private final String image;
	private int opacity = 255;

	public CCSprite(String assetPath) {
		image = assetPath;
		setAnchorPoint(0.5f, 0.5f);
		if (assetPath == null || assetPath.isEmpty())
			return;
		try {
			DataInputStream in = new DataInputStream(CCDirector.sharedDirector().getActivity().getAssets().open(assetPath));
			in.readFully(new byte[16]);
			setContentSize(in.readInt(), in.readInt());
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("cannot read asset: " + assetPath, e);
		}
	}

	public static CCSprite sprite(String assetPath) { return new CCSprite(assetPath); }
	public void setOpacity(int o) { opacity = o; }
	public int getOpacity() { return opacity; }
	public String getImage() { return image; }

	@Override
	protected String dumpImage() { return image; }
}
