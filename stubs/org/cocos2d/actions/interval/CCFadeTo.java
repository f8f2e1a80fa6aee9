// Stand-in for cocos2d-android's CCFadeTo: fades a sprite or label to an opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeTo extends CCIntervalAction {
	private final int to;
	private int from;

	private CCFadeTo(float duration, int opacity) {
		super(duration);
		to = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		// Only a CCSprite (or a CCLabel) can fade here; cocos2d-android's CCFadeTo reads opacity
		// from any RGBA-protocol node.
		from = ((CCSprite) node).getOpacity();
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setOpacity((int) (from + (to - from) * t));
	}
}
