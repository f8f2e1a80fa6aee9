// Stand-in for cocos2d-android's CCMenuItemToggle: shows one of its items; activating it steps to
// the next item, then calls the target.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		setContentSize(items[index].getContentSize());
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}

	@Override
	public String toString() {
		return "CCMenuItemToggle " + items[selectedIndex];
	}
}
