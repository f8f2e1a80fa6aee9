/*
 * Checks the rules behind the game jobs: TrackMaker's trajectory and hit test, its 40 to 140
 * degree angle limit, GameScene's touch handling of the ring, and GamePreference's defaults for
 * keys never saved. The trajectory tests drive TrackMaker directly, without the game running. The
 * touch tests open the game through the main menu and send raw touches.
 */
package com.taltadex.ringingthebull;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the game's jobs rest on. */
public class RulesTest extends GameTestBase {

	/** The first frame at which the ring rises through the bin's bottom (y 589). */
	private static int crossing(TrackMaker t) {
		// Starts at frame 22 and compares each frame with the one before it, returning the first
		// frame where nPaperY drops to 589 or below.
		for (int f = 22;; f++)
			if (t.GetTrack(f).nPaperY <= 589 && t.GetTrack(f - 1).nPaperY > 589)
				return f;
	}

	@Test
	public void onlyTheInAndOutInBandsAroundTheBinCentreHit() {
		TrackMaker t = new TrackMaker();
		int hits = 0;
		// 66 start x values (300 to 560 by 4) times 30 powers (10 to 97 by 3) make 1980 throws,
		// each checked against the band rule.
		for (int x = 300; x <= 560; x += 4) {
			for (int power = 10; power < 100; power += 3) {
				t.SetLevel(0);
				t.SetInitParam(CGPoint.ccp(x, 700), 1.5f, power / 100f);
				// Distance from the bin's centre (362) for a bin 50 wide: 7.5-15 is IN, 20-25 OUT_IN.
				int d = Math.abs(t.GetTrack(crossing(t)).nPaperX - 362);
				// For example, a crossing at x 372 is 10 from 362 and counts as IN, while x 380 is
				// 18 away and misses.
				boolean in = (d >= 7.5 && d < 15) || (d >= 20 && d < 25);
				assertEquals(x + " at power " + power, in, t.GetSuccess());
				hits += in ? 1 : 0;
			}
		}
		// Guards against a grid where every throw misses and the assertions above pass trivially.
		assertTrue(hits > 0);
	}

	@Test
	public void anAngleOutside40To140DegreesLeavesTheLastTrack() {
		TrackMaker t = new TrackMaker();
		// Before any SetInitParam there is no track.
		assertNull(t.GetTrack(0));
		t.SetLevel(0);
		t.SetInitParam(CGPoint.ccp(454, 700), 1.5f, 0.3f);
		int frames = t.GetRealFrameNum();
		// Valid frames run from 0 to GetRealFrameNum() - 1.
		assertNotNull(t.GetTrack(frames - 1));
		assertNull(t.GetTrack(frames));
		int x = t.GetTrack(30).nPaperX;
		for (float radians : new float[] { 0.69f, 2.47f }) { // 39 and 141 degrees
			t.SetLevel(0);
			t.SetInitParam(CGPoint.ccp(300, 900), radians, 0.5f);
			// A rejected angle must keep both the frame count and the positions of the 1.5 rad
			// track set above.
			assertEquals(frames, t.GetRealFrameNum());
			assertEquals(x, t.GetTrack(30).nPaperX);
		}
		t.SetLevel(0);
		t.SetInitParam(CGPoint.ccp(300, 900), 0.70f, 0.5f); // 40 degrees
		// At 0.70 rad the angle is accepted, so frame 30 moves.
		assertNotEquals(x, t.GetTrack(30).nPaperX);
	}

	private GameScene startGame() {
		launch();
		tap(menuItem(0));
		return (GameScene) layer();
	}

	@Test
	public void aPressOffTheRingTakesNothing() {
		GameScene game = startGame();
		touch(ACTION_DOWN, 200, 300);
		touch(ACTION_MOVE, 454, 700);
		touch(ACTION_UP, 454, 700);
		assertFalse(game.m_bTake);
		assertFalse(game.m_bThrow);
		// The press at (200, 300) is off the ring, so the ring stays at its resting x of 379.
		assertEquals(379f, game.m_ptRing.x, 0);
	}

	@Test
	public void theRingMovesOnlyInsideTheScreensMiddleBand() {
		GameScene game = startGame();
		touch(ACTION_DOWN, 435, 780);
		CGPoint held = game.m_ptThingBottom;
		touch(ACTION_MOVE, 200, 700); // left of a third of the width
		// assertSame checks that the held point object was not replaced at all.
		assertSame(held, game.m_ptThingBottom);
		touch(ACTION_MOVE, 500, 700); // right of three quarters
		assertSame(held, game.m_ptThingBottom);
		touch(ACTION_MOVE, 454, 700);
		assertTrue(game.m_ptThingBottom.x > held.x);
	}

	@Test
	public void pressesDuringAThrowAreIgnored() {
		GameScene game = startGame();
		pullAndRelease();
		idle(200);
		int frame = game.m_nFrameNum;
		CGPoint ring = game.m_ptRing;
		touch(ACTION_DOWN, ring.x + 56, ring.y + 56); // on the flying ring
		touch(ACTION_MOVE, 300, 700);
		touch(ACTION_UP, 300, 700);
		assertTrue(game.m_bThrow);
		// The frame counter and the ring's point object must be untouched by the touches.
		assertEquals(frame, game.m_nFrameNum);
		assertSame(ring, game.m_ptRing);
	}

	@Test
	public void keysNeverSavedReadAsZero() {
		// A new GamePreference over the app's preferences; unset keys read as 0, false or the
		// empty string.
		GamePreference pref = new GamePreference(RuntimeEnvironment.getApplication());
		assertEquals(0, pref.getIntValue("never"));
		assertEquals(0L, pref.getLongValue("never"));
		assertEquals(0f, pref.getFloatValue("never"), 0);
		assertFalse(pref.getBooleanValue("never"));
		assertEquals("", pref.getStringValue("never"));
	}
}
