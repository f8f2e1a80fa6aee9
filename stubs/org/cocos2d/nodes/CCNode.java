// Stand-in for cocos2d-android's CCNode: a scene-graph node that the director ticks (scheduled
// selectors, running actions). Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private CGPoint position = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	/** 0.5 for sprites, labels and menu items, which sit by their centre. */
	protected float anchor;
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	private int zOrder;
	private CCNode parent;
	private final List<CCNode> children = new ArrayList<CCNode>();
	/** selector name to {interval, time elapsed since it last ran} */
	private final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private final List<CCAction> actions = new ArrayList<CCAction>();

	public void setPosition(CGPoint p) {
		position = CGPoint.ccp(p.x, p.y);
	}

	public CGPoint getPosition() {
		return position;
	}

	public void setContentSize(CGSize size) {
		contentSize = size;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public int getZOrder() {
		return zOrder;
	}

	/** The scaled box around the node, in its parent's space (rotation is not applied). */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
		return CGRect.make(position.x - w * anchor, position.y - h * anchor, w, h);
	}

	public CCNode getParent() {
		return parent;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/** Children stay sorted by z; equal z keeps the order of adding. */
	public void addChild(CCNode child, int z) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		child.zOrder = z;
		child.parent = this;
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		addChild(child, z);
	}

	/** Calls the public method selector(float) every interval seconds while the node's scene runs. */
	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void draw(GL10 gl) {
	}

	void tick(float dt) {
		for (Map.Entry<String, float[]> timer : timers.entrySet()) {
			float[] t = timer.getValue();
			for (t[1] += dt; t[1] >= t[0]; t[1] -= t[0]) {
				try {
					getClass().getMethod(timer.getKey(), float.class).invoke(this, t[0]);
				} catch (Exception e) {
					throw new RuntimeException(timer.getKey(), e);
				}
			}
		}
		for (Iterator<CCAction> it = actions.iterator(); it.hasNext();) {
			CCAction a = it.next();
			a.step(dt);
			if (a.isDone())
				it.remove();
		}
		for (CCNode child : new ArrayList<CCNode>(children))
			child.tick(dt);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
