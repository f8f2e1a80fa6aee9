// Stand-in for cocos2d-android's CCMenuItem: a centred node that calls target.selector(item)
// when activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean isSelected;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchor = 0.5f;
	}

	public void activate() {
		if (target == null)
			return;
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (Exception e) {
			throw new RuntimeException(selector, e);
		}
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
