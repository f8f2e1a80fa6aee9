package com.taltadex.ringingthebull;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;
import com.taltadex.ringingthebull.billing.Purchase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the game as Android does on a 640x960 mdpi screen (design units are pixels there) and
 * touches it as a user does. Each test starts from a clean state: the app's statics outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi")
public abstract class GameTestBase {
	ActivityController<RingingTheBullActivity> controller;
	RingingTheBullActivity activity;

	@Before
	public void cleanState() throws Exception {
		CCDirector.sharedDirector().end();
		GameData.gSoundOnOff = false;
		GameData.gPoint = 0;
		GameData.gRemoveAds = false;
		GameData.gContext = null;
		// As after a restart of the app: the singleton holds the previous run's preferences.
		Field pref = GamePreference.class.getDeclaredField("theGamePreference");
		pref.setAccessible(true);
		pref.set(null, null);
		soundPool().clearPlayed();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.taltadex.ringthebull.sharedpref", 0);
	}

	void launch() {
		controller = Robolectric.buildActivity(RingingTheBullActivity.class).setup();
		activity = controller.get();
		// Purchase is made on first use, once gContext is set; this run gets its own.
		Purchase.PURCHASE = null;
		idle(0);
	}

	/** Makes the store stand-in reachable, as an installed store is. Call after launch. */
	static MarketBillingService installStore() {
		MarketBillingService store = new MarketBillingService();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", MarketBillingService.class.getName()), store.onBind(null));
		return store;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The n-th child of the layer that is a menu, or of that menu: its n-th item. */
	static CCNode menuItem(int n) {
		for (CCNode child : layer().getChildren())
			if (child instanceof org.cocos2d.menus.CCMenu)
				return child.getChildren().get(n);
		throw new AssertionError("no menu");
	}

	/** A touch on the screen at design coordinates (y down). */
	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses the resting ring, drags it to (454, 700) and lets go. */
	void pullAndRelease() {
		touch(MotionEvent.ACTION_DOWN, 435, 780);
		touch(MotionEvent.ACTION_MOVE, 454, 700);
		touch(MotionEvent.ACTION_UP, 454, 700);
	}

	void tap(CCNode item) {
		float x = item.getPosition().x, y = 960 - item.getPosition().y;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0);
	}

	AdView banner() {
		return activity.findViewById(R.id.adView);
	}

	static int logs(String tag, String start) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(start))
				n++;
		return n;
	}

	static org.robolectric.shadows.ShadowSoundPool soundPool() throws Exception {
		Field pool = SoundEngine.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
	}
}
