/*
 * Runs each game job end to end under Robolectric: launch, layout and scaling, playing and scoring
 * a throw, the power bar, Return, the sound toggle, pause and restart, and the purchase results.
 * Each test seeds preferences, launches, taps or touches through GameTestBase, and advances the
 * main looper with idle(). It then reads the scene graph, GameScene fields, preferences, sound
 * pool and log lines.
 */
package com.taltadex.ringingthebull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** One test a game job, run as a user runs the game. */
public class GameJobsTest extends GameTestBase {

	/**
	 * The first child of the content view, which must be the GL surface.
	 */
	private View glView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The tests read index 0 as sound on and index 1 as sound off.
	 */
	private static int soundIndex() {
		return ((CCMenuItemToggle) menuItem(2)).getSelectedIndex();
	}

	@Test
	public void launchShowsTheMainMenuWithSavedDataAndAds() {
		prefs().edit().putBoolean("gSoundOnOff", true).commit();
		launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(glView() instanceof CCGLSurfaceView);
		// On the 640x960 screen the view fills it exactly, matching the 640x960 design space.
		assertEquals(640, glView().getLayoutParams().width);
		assertEquals(960, glView().getLayoutParams().height);
		assertEquals(960f, Global.getWinSize().height, 0);
		assertTrue(layer() instanceof MainMenuScene);
		assertEquals("CCSprite default@2x.png", layer().getChildren().get(0).toString());
		assertEquals("CCMenuItemImage play_nor.png", menuItem(0).toString());
		assertEquals("CCMenuItemImage buy_nor.png", menuItem(1).toString());
		assertEquals(0, soundIndex());
		assertTrue(banner().isShown());
		assertEquals("Ad", banner().getText().toString());
		assertEquals(1, logs("AdController", "loadAd section"));
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void designSpaceScalesToAnotherScreen() {
		launch();
		// The view keeps the 2:3 ratio, so 640x960 scaled by 1.125 gives 720x1080. It is centred
		// in the 1280 height: (1280 - 1080) / 2 = 100 from the top.
		assertEquals(720, glView().getLayoutParams().width);
		assertEquals(1080, glView().getLayoutParams().height);
		assertEquals(100, glView().getTop());
		// The scenes keep the director's 640x960 space; the view shows it 1.125 times as large.
		assertEquals(1f, Global.SCALE_X, 1e-6);
		assertEquals(1f, Global.SCALE_Y, 1e-6);
		assertEquals(252f, menuItem(0).getPosition().x, 0.01);
		assertEquals(270f, menuItem(0).getPosition().y, 0.01);
		// Play's centre shows at (252 * 1.125, 100 + (960 - 270) * 1.125) on the screen.
		touch(MotionEvent.ACTION_DOWN, 283.5f, 876.25f);
		touch(MotionEvent.ACTION_UP, 283.5f, 876.25f);
		idle(0);
		assertTrue(layer() instanceof GameScene);
	}

	@Test
	public void playOpensTheGameWithTheSavedScore() throws Exception {
		// The saved gPoint of 150 must show in the score label.
		prefs().edit().putInt("gPoint", 150).putBoolean("gSoundOnOff", true).commit();
		launch();
		tap(menuItem(0));
		GameScene game = (GameScene) layer();
		StringBuilder nodes = new StringBuilder();
		for (CCNode node : game.getChildren())
			nodes.append(node).append("; ");
		assertEquals("CCSprite back.png; CCSprite bull.png; CCSprite topring.png; CCMenu; CCSprite thing.png; "
				+ "CCSprite process0.png; CCSprite ring.png; CCSprite ring.png; CCLabel \"Score:150\"; ", nodes.toString());
		assertEquals("CCSprite thing.png", game.m_ring.getChildren().get(0).toString());
		assertEquals("CCMenuItemImage return_nor.png", menuItem(0).toString());
		assertTrue(soundPool().wasResourcePlayed(R.raw.hitcow));
	}

	@Test
	public void throwOnTheBullScoresAndSavesTheScore() throws Exception {
		prefs().edit().putBoolean("gSoundOnOff", true).commit();
		launch();
		tap(menuItem(0));
		GameScene game = (GameScene) layer();
		idle(752); // 30 power ticks: from (454, 700) powers 29 to 31 hit
		soundPool().clearPlayed();
		// Released once the power has ticked into the band that hits from this point.
		pullAndRelease();
		assertTrue(game.m_bThrow);
		float smallest = 1;
		int bullZ = -1;
		// At most 120 steps of 25 ms (3 s), stopping as soon as the throw ends. The loop records
		// the ring's smallest scale and the bull's highest z-order on the way.
		for (int i = 0; i < 120 && game.m_bThrow; i++) {
			idle(25);
			smallest = Math.min(smallest, game.m_ring.getScaleX());
			bullZ = Math.max(bullZ, game.bull.getZOrder());
		}
		assertTrue(smallest < 1);
		assertEquals(4, bullZ);
		assertEquals("Score:50", game.m_pointLabel.getString());
		assertEquals(50, prefs().getInt("gPoint", 0));
		assertTrue(soundPool().wasResourcePlayed(R.raw.hitcow));
		assertFalse(soundPool().wasResourcePlayed(R.raw.bounceofhoop));
		// The "+50" label is the last child added. After another second it must sit at (23, 725),
		// fully faded.
		CCLabel plus = (CCLabel) game.getChildren().get(game.getChildren().size() - 1);
		assertEquals("+50", plus.getString());
		idle(1000);
		assertEquals(23f, plus.getPosition().x, 0.5);
		assertEquals(725f, plus.getPosition().y, 0.5);
		assertEquals(0, plus.getOpacity());
	}

	@Test
	public void throwThatMissesLeavesTheScore() throws Exception {
		prefs().edit().putBoolean("gSoundOnOff", true).commit();
		launch();
		tap(menuItem(0));
		GameScene game = (GameScene) layer();
		soundPool().clearPlayed();
		pullAndRelease(); // power 0 throws at full power, which misses from here
		idle(3000);
		assertFalse(game.m_bThrow);
		assertEquals("Score:0", game.m_pointLabel.getString());
		assertEquals(0, prefs().getInt("gPoint", 0));
		assertTrue(soundPool().wasResourcePlayed(R.raw.bounceofhoop));
	}

	/**
	 * The first `shown` of the ten bar images must be visible and the rest hidden; a null image
	 * counts as hidden.
	 */
	private static void assertPowerShown(GameScene game, int shown) {
		for (int i = 0; i < 10; i++)
			assertEquals("process" + i, i < shown, game.m_powerImage[i] != null && game.m_powerImage[i].getVisible());
	}

	@Test
	public void powerBarCyclesWithTheTicks() {
		launch();
		tap(menuItem(0));
		GameScene game = (GameScene) layer();
		idle(848); // 33 ticks of 25 ms
		assertPowerShown(game, 3);
		// Both checks fall 33 ticks into a cycle (133 mod 100 = 33), so the bar looks the same.
		idle(2496); // 100 ticks more: a whole cycle
		assertPowerShown(game, 3);
	}

	@Test
	public void returnGoesBackToTheMenu() {
		launch();
		tap(menuItem(0));
		assertTrue(layer() instanceof GameScene);
		// In the game scene, menuItem(0) is Return.
		tap(menuItem(0));
		assertTrue(layer() instanceof MainMenuScene);
	}

	@Test
	public void soundToggleSavesTheSettingAndEffectsFollowIt() throws Exception {
		launch(); // never saved: sound off
		assertEquals(1, soundIndex());
		tap(menuItem(0));
		// With sound off, opening the game plays no hitcow.
		assertFalse(soundPool().wasResourcePlayed(R.raw.hitcow));
		tap(menuItem(0));
		tap(menuItem(2));
		assertEquals(0, soundIndex());
		assertTrue(prefs().getBoolean("gSoundOnOff", false));
		tap(menuItem(0));
		assertTrue(soundPool().wasResourcePlayed(R.raw.hitcow));
	}

	@Test
	public void soundSettingSurvivesARestartOfTheApp() throws Exception {
		launch();
		tap(menuItem(2));
		controller.pause().stop().destroy();
		cleanState(); // a new process: the statics start over, the saved preferences stay
		launch();
		assertTrue(GameData.gSoundOnOff);
		assertEquals(0, soundIndex());
	}

	@Test
	public void pauseClosesTheActivityAndANewOneRunsAgain() {
		launch();
		tap(menuItem(0));
		GameScene game = (GameScene) layer();
		// Pausing finishes the activity. A second of looper time while paused leaves the second
		// power image null, and after resume it is created.
		controller.pause();
		assertTrue(activity.isFinishing());
		idle(1000);
		assertNull(game.m_powerImage[1]);
		controller.resume();
		idle(1000);
		assertNotNull(game.m_powerImage[1]);
		controller.pause().stop().destroy();
		// Destroying the activity ends the director's scene and destroys the ad once.
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertEquals(1, logs("AdController", "destroyAd"));
		launch();
		tap(menuItem(0));
		idle(300);
		// A fresh launch after the destroy must run the power bar again.
		assertNotNull(((GameScene) layer()).m_powerImage[1]);
	}

	@Test
	public void purchaseAndRestoreResultsRecordTheirOutcome() {
		launch();
		MainMenuScene menu = (MainMenuScene) layer();
		// A failed purchase leaves the flag unset.
		menu.didFinishPurchaseResult(false, 0);
		assertFalse(GameData.gRemoveAds);
		menu.didFinishRestoreResult(true, 3); // the error code alone decides a restore
		assertFalse(GameData.gRemoveAds);
		// A restore with error 0 sets the flag and saves it to the preferences.
		menu.didFinishRestoreResult(false, 0);
		assertTrue(prefs().getBoolean("gRemoveAds", false));
		// The flag is reset and saved so the purchase check below starts from false.
		GameData.gRemoveAds = false;
		GameData.saveGameData();
		menu.didFinishPurchaseResult(true, 7); // success alone decides a purchase
		assertTrue(prefs().getBoolean("gRemoveAds", false));
	}
}
