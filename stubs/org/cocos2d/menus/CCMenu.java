// Stand-in for cocos2d-android's CCMenu: takes a press that lands on one of its items, shows that
// item selected while it is held, and activates the item under the finger on release.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Only the positions of the menu and its ancestors are subtracted, so their scale,
		// rotation and anchor are ignored, unlike cocos2d-android, which converts the touch
		// through each item's full node transform.
		for (CCNode n = this; n != null; n = n.getParent())
			p = CGPoint.ccpSub(p, n.getPosition());
		for (CCNode child : getChildren())
			if (child.getVisible() && CGRect.containsPoint(child.getBoundingBox(), p))
				return (CCMenuItem) child;
		return null;
	}

	private void select(CCMenuItem item) {
		if (selectedItem != null)
			selectedItem.unselected();
		selectedItem = item;
		if (item != null)
			item.selected();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		select(itemForTouch(event));
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		select(itemForTouch(event));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		select(null);
		if (item != null && event.getActionMasked() == MotionEvent.ACTION_UP)
			item.activate();
		return true;
	}
}
