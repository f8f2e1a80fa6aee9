package com.taltadex.ringingthebull;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: Robolectric stands for the Android host. It makes the store's billing service
 * stand-in reachable as an installed store is, launches the game's activity as Android does on a
 * 640x960 mdpi screen, lets the main looper run for three seconds and prints what the screen holds.
 * Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi")
public class StartGame {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", MarketBillingService.class.getName()),
				new MarketBillingService().onBind(null));
		RingingTheBullActivity activity = Robolectric.buildActivity(RingingTheBullActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("Running scene:");
		print(CCDirector.sharedDirector().getRunningScene(), "  ");
		AdView ad = activity.findViewById(R.id.adView);
		System.out.println("Ad banner up: " + (ad != null && ad.isShown()));
	}

	private static void print(CCNode node, String indent) {
		System.out.println(indent + node + " at " + node.getPosition() + (node.getVisible() ? "" : " (hidden)"));
		for (CCNode child : node.getChildren())
			print(child, indent + "  ");
	}
}
