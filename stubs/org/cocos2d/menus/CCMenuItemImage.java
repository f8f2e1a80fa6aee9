// Stand-in for cocos2d-android's CCMenuItemImage: shows its selected image while pressed.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage, selectedImage;

	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(target, selector);
		normalImage = CCSprite.sprite(normal);
		selectedImage = CCSprite.sprite(selected);
		setContentSize(normalImage.getContentSize());
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	@Override
	public String toString() {
		return "CCMenuItemImage " + (isSelected() ? selectedImage : normalImage).getTexture();
	}
}
