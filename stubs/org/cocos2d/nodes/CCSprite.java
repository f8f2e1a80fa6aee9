// Stand-in for cocos2d-android's CCSprite: a centred node the size of its image (or of the rect
// set on it), with opacity and colour.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private int opacity = 255;
	private ccColor3B color;

	protected CCSprite() {
		anchor = 0.5f;
	}

	public static CCSprite sprite(String file) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public static CCSprite sprite(CCTexture2D tex) {
		CCSprite s = new CCSprite();
		s.texture = tex;
		s.setContentSize(CGSize.make(tex.getWidth(), tex.getHeight()));
		return s;
	}

	public void setTextureRect(CGRect rect) {
		setContentSize(rect.size);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	@Override
	public String toString() {
		return "CCSprite " + texture;
	}
}
