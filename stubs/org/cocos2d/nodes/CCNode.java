// Stand-in for the cocos2d-android engine: a scene-graph node (children by z order, tag, position, actions kept, no rendering).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private List<CCNode> children = null;
	private CCNode parent = null;
	private int tag = -1, z = 0;
	private CGPoint anchor = CGPoint.zero(), position = CGPoint.zero();
	private CGSize size = CGSize.make(0, 0);
	private float scaleX = 1;
	private boolean visible = true, running = false;
	private List<CCAction> actions = new ArrayList<CCAction>();

	public CCNode() { }
	public CCNode addChild(CCNode child) { return addChild(child, 0, child.tag); }
	public CCNode addChild(CCNode child, int z) { return addChild(child, z, child.tag); }

	public CCNode addChild(CCNode child, int z, int tag) {
		if (children == null)
			children = new ArrayList<CCNode>();
		int i = 0;
		while (i < children.size() && children.get(i).z <= z)
			i++;
		children.add(i, child);
		child.z = z;
		child.tag = tag;
		child.parent = this;
		if (running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || children == null || !children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
		if (children.isEmpty())
			children = null;
	}

	private void cleanup() {
		stopAllActions();
		for (CCNode c : kids())
			c.cleanup();
	}

	public void removeChildByTag(int tag, boolean cleanup) { removeChild(getChildByTag(tag), cleanup); }

	public CCNode getChildByTag(int tag) {
		for (CCNode c : kids())
			if (c.tag == tag)
				return c;
		return null;
	}

	public List<CCNode> getChildren() { return children; }
	private List<CCNode> kids() { return children == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(children); }
	public CCNode getParent() { return parent; }
	public int getTag() { return tag; }
	public void setAnchorPoint(float x, float y) { anchor = CGPoint.ccp(x, y); }
	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }
	public CGPoint getAnchorPoint() { return CGPoint.ccp(anchor.x, anchor.y); }
	public void setPosition(float x, float y) { position = CGPoint.ccp(x, y); }
	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }
	public CGPoint getPosition() { return CGPoint.ccp(position.x, position.y); }
	public CGSize getContentSize() { return CGSize.make(size.width, size.height); }
	public void setContentSize(float w, float h) { size = CGSize.make(w, h); }
	public void setScaleX(float s) { scaleX = s; }
	public float getScaleX() { return scaleX; }
	public void setVisible(boolean v) { visible = v; }
	public boolean getVisible() { return visible; }

	/**
	 * Only appends to a list, so actions never run or finish and numberOfRunningActions keeps
	 * growing until stopAllActions or a cleanup removal; the engine hands the action to its action
	 * manager, which runs it over time.
	 */
	public CCAction runAction(CCAction a) {
		actions.add(a);
		return a;
	}

	public int numberOfRunningActions() { return actions.size(); }
	public List<CCAction> getActions() { return actions; }
	public void stopAllActions() { actions.clear(); }

	public void removeSelf() {
		if (parent != null)
			parent.removeChild(this, true);
	}

	public void onEnter() {
		running = true;
		for (CCNode c : kids())
			c.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : kids())
			c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		running = false;
		for (CCNode c : kids())
			c.onExit();
	}

	public boolean isRunning() { return running; }
	protected String dumpImage() { return null; }

	public void dump(StringBuilder out, String indent) {
		String img = dumpImage();
		out.append(indent).append(getClass().getSimpleName())
			.append(" image=").append(img == null || img.isEmpty() ? "-" : img)
			.append(" pos=(").append(position.x).append(",").append(position.y)
			.append(") visible=").append(visible).append("\n");
		for (CCNode c : kids())
			c.dump(out, indent + "  ");
	}
}
