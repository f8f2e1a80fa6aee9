// Stand-in for cocos2d-android's CCSpawn: runs its actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	private final CCIntervalAction[] actions;

	private CCSpawn(float duration, CCIntervalAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	public static CCSpawn actions(CCIntervalAction... actions) {
		float duration = 0;
		for (CCIntervalAction a : actions)
			duration = Math.max(duration, a.duration);
		return new CCSpawn(duration, actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		for (CCIntervalAction a : actions)
			a.start(node);
	}

	@Override
	public void update(float t) {
		for (CCIntervalAction a : actions)
			a.update(a.duration <= 0 ? 1 : Math.min(1, t * duration / a.duration));
	}
}
