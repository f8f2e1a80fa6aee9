// Stand-in for cocos2d-android's CCSequence: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCIntervalAction[] actions;
	/** How many of the actions have been started. */
	private int started;

	private CCSequence(float duration, CCIntervalAction[] actions) {
		super(duration);
		this.actions = actions;
	}

	public static CCSequence actions(CCIntervalAction... actions) {
		float duration = 0;
		for (CCIntervalAction a : actions)
			duration += a.duration;
		return new CCSequence(duration, actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		started = 0;
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		for (int i = 0; i < actions.length && time >= 0; time -= actions[i++].duration) {
			if (i == started)
				actions[started++].start(target);
			actions[i].update(actions[i].duration <= 0 ? 1 : Math.min(1, time / actions[i].duration));
		}
	}
}
