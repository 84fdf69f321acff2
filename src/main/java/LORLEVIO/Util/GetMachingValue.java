/*
 * Tests whether a point falls in a node's box, working in the node's parent coordinates.
 */
package LORLEVIO.Util;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GetMachingValue {

	//the point inside the node's box
	public static boolean machCheckAlpha(CCNode node, CGPoint p){
		CGPoint pos = node.getPosition();
		CGPoint anchor = node.getAnchorPoint();
		CGSize size = node.getContentSize();
		// With position (100, 100), anchor (0.5, 0.5) and size 40 by 20, left is 80 and bottom is
		// 90, so x 80 to 120 and y 90 to 110 pass, the edges included.
		float left = pos.x - anchor.x * size.width;
		float bottom = pos.y - anchor.y * size.height;
		return p.x >= left && p.x <= left + size.width && p.y >= bottom && p.y <= bottom + size.height;
	}
}
