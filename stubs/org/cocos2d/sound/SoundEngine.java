// Stand-in for cocos2d-android's SoundEngine: plays effects through android.media.SoundPool,
// loading each resource once.
package org.cocos2d.sound;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.media.SoundPool;

public class SoundEngine {
	private static final SoundEngine engine = new SoundEngine();
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	private final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private float effectsVolume = 1.0f;

	public static SoundEngine sharedEngine() {
		return engine;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = Math.min(1.0f, volume);
	}

	public void playEffect(Context context, int resId) {
		Integer soundId = soundIds.get(resId);
		if (soundId == null) {
			soundId = soundPool.load(context, resId, 1);
			soundIds.put(resId, soundId);
		}
		soundPool.play(soundId, effectsVolume, effectsVolume, 1, 0, 1.0f);
	}
}
