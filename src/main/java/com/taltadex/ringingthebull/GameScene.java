/*
 * Runs a ring-toss round on a cocos2d layer. The player presses on the ring hanging from a
 * fixed-length rope, drags to swing the rope about its top point, and releases to hand the rope
 * end, direction and current power to TrackMaker. A tick every 0.025 s then replays TrackMaker's
 * frames, moving and scaling the ring and reordering the bull around it. On the last frame it adds
 * 50 points if the track succeeded and resets for the next throw. The same tick cycles the power
 * gauge, and positions live in a 640x960 y-down design space converted through Global.
 */
package com.taltadex.ringingthebull;

import android.view.MotionEvent;

import com.taltadex.ringingthebull.playsound.PlaySounds;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer{

	private static final int	BULL_HEIGHT			= 564;
	private static final int	DIR_LEFT			= 0;
	private static final int	DIR_RIGHT			= 1;
	private static final int	MAX_POWER			= 10;

	private static final int	THING_LEFT			= 435;
	/**
	 * The rope pivots at (THING_LEFT, g_rtThing.origin.y) = (435, 33); its bottom sits
	 * THING_LENGTH away, so at rest it is at (435, 726).
	 */
	private static final int	THING_LENGTH		= 693;

	static final int	g_stepScore		= 50;

	static final CGRect	g_point_ph		= CGRect.make(23, 235, 235, 75);
	CGRect				g_rtTopRing		= CGRect.make(411, 24, 36, 18);
	CGRect				g_rtRing		= CGRect.make(383, 827, 104, 104);
	/**
	 * Full ring texture size; the two ring sprites each show one 112x56 half so the bull can be
	 * drawn between them.
	 */
	CGSize				g_szRing		= CGSize.make(112, 112);
	CGRect				g_rtThing		= CGRect.make(418, 33, 35, 812);

	CGRect				g_rtTopKnot		= CGRect.make(0, 0, 35, 40);
	CGRect				g_rtBottomKnot	= CGRect.make(0, 772, 35, 40);
	CGRect				g_rtMidKnot		= CGRect.make(0, 40, 35, 732);

	int					m_nPoint;
	private int			m_nPower;

	CCSprite			bull;
	TrackMaker			m_tracker;
	int					m_nRingState;
	int					m_nFrameNum;
	float				m_fThrowAngle;

	CCSprite			m_ring;				// ring top
	CCSprite			m_ring_1;			// ring bottom
	CCSprite			m_topKnot;
	CCSprite			m_bottomKnot;
	CCSprite			m_midKnot;
	CCLabel				m_pointLabel;
	/**
	 * Gauge segments process0..process9; only the first is created here, the rest lazily in
	 * setPower.
	 */
	CCSprite[]			m_powerImage	= new CCSprite[MAX_POWER];

	CGPoint				m_ptOriginalThingBottom;
	CGPoint				m_ptFirstThingBottom;
	CGPoint				m_ptBull;
	CGPoint				m_ptRing;
	CGPoint				m_ptThingBottom;
	CGPoint				m_ptThingTop;
	CGPoint				m_ptDest;

	int					m_nThrowPower;
	boolean				m_bTake;
	/**
	 * m_bTake is set when a press lands inside the ring and enables dragging; m_bThrow blocks all
	 * touch handling while a track plays.
	 */
	boolean				m_bThrow;
	
	float m_fRingScale;
	CGSize m_sizeRing;
	
	boolean m_bPlayingEffect;

	public GameScene() {
		// initParam must run first, because reset reads m_ptThingTop from it and the tracker from
		// initTracker.
		initParam();
		initTracker();

		// set parameter values
		reset();

		// back image
		CCSprite back = CCSprite.sprite("back.png");
		Global.setScale(back);
		Global.setCenterPosition(back, CGPoint.ccp(0, 0));
		addChild(back, -10);

		// bull image
		bull = CCSprite.sprite("bull.png");
		Global.setScale(bull);
		Global.setCenterPosition(bull, m_ptBull);
		addChild(bull, -1);

		// top ring image
		CCSprite topring = CCSprite.sprite("topring.png");
		Global.setScale(topring);
		Global.setCenterPosition(topring, g_rtTopRing.origin);
		addChild(topring, -1);

		// thing (_____) image
		// top knot
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("thing.png");
		
		m_topKnot = CCSprite.sprite(tex);
		m_topKnot.setTextureRect(g_rtTopKnot);
		Global.setScale(m_topKnot);
		Global.setCenterPosition(m_topKnot, g_rtThing.origin);
		addChild(m_topKnot, 1);

		// ring top image
		CCTexture2D tex1 = CCTextureCache.sharedTextureCache().addImage("ring.png");
		m_ring = CCSprite.sprite(tex1);
		// Top half of the ring texture; z 5 keeps it above the bull's raised z 4, while the bottom
		// half at z 3 stays below it.
		m_ring.setTextureRect(CGRect.make(0, 0, g_szRing.width, g_szRing.height / 2));
		Global.setScale(m_ring);
		Global.setCenterPosition(m_ring, m_ptRing);
		addChild(m_ring, 5);
		// thing image
		// bottom knot image
		m_bottomKnot = CCSprite.sprite(tex);
		m_bottomKnot.setTextureRect(g_rtBottomKnot);
		// Local (56, 56) centres the bottom knot horizontally on the 112x56 top half at its upper
		// edge; as a child it follows the ring's moves and scale.
		m_bottomKnot.setPosition(CGPoint.ccp(g_szRing.width / 2, g_szRing.height / 2));

		m_ring.addChild(m_bottomKnot);

		// ring bottom image
		m_ring_1 = CCSprite.sprite(tex1);
		m_ring_1.setTextureRect(CGRect.make(0, g_szRing.height / 2, g_szRing.width, g_szRing.height / 2));
		Global.setScale(m_ring_1);
		Global.setCenterPosition(m_ring_1, CGPoint.ccp(m_ptRing.x, m_ptRing.y + g_szRing.height / 2));
		addChild(m_ring_1, 3);

		// point label
		float fFontSize = 50;
		m_pointLabel = CCLabel.makeLabel(String.format("Score:%d", m_nPoint), "fonts/vineritc.ttf", fFontSize * Global.SCALE_X);
		Global.setCenterPosition(m_pointLabel, g_point_ph.origin);
		m_pointLabel.setRotation(-28);
		m_pointLabel.setColor(ccColor3B.ccBLACK);
		addChild(m_pointLabel, 10);

		// power process
		m_powerImage[0] = CCSprite.sprite("process0.png");
		Global.setScale(m_powerImage[0]);
		Global.setCenterPosition(m_powerImage[0], CGPoint.ccp(0, 717));
		addChild(m_powerImage[0], 2);

		// Return Button
		CCMenuItemImage btnReturn = CCMenuItemImage.item("return_nor.png", "return_sel.png", this, "onBtnReturn");
		Global.setScale(btnReturn);
		Global.setCenterPosition(btnReturn, CGPoint.ccp(505, 170));

		CCMenu menu = CCMenu.menu(btnReturn);
		menu.setPosition(CGPoint.ccp(0, 0));
		addChild(menu, 0);

		// Runs updateRingData 40 times a second; track frames and the power gauge both advance
		// once per tick.
		schedule("updateRingData", 0.025f);
		setIsTouchEnabled(true);

		// sound for game launch event
		PlaySounds.playEffect(PlaySounds.SOUND_HITCOW);
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		GameScene layer = new GameScene();
		scene.addChild(layer);
		return scene;
	}

	private void initParam() {
		m_ptBull = CGPoint.ccp(320, BULL_HEIGHT);
		m_ptThingTop = CGPoint.ccp(THING_LEFT, g_rtThing.origin.y);

		GameData.loadGameData();
		m_nPoint = GameData.gPoint;
	}

	public void updateRingData(float interval) {
		//'updateRingData' is called on each 'interval' second.
		float rScale = 1.0f;
		if (m_bThrow) {
			TrackData trackData = m_tracker.GetTrack(m_nFrameNum);
			// A missing frame ends the tick early, so neither the ring drawing nor the power gauge
			// advances on that tick.
			if (trackData == null) {
				return;
			}

			CGPoint pos = CGPoint.ccp(trackData.nPaperX, trackData.nPaperY);
			rScale = trackData.rScale;
			m_ptThingBottom = pos;
			m_nRingState = trackData.nState;
			// re-calculate ring position
			m_ptRing = calcRingPosFromThingBottomPos(m_ptThingBottom, rScale);
			m_nFrameNum++;
			// Frames count from 0, so this fires right after the last frame is applied; reset then
			// returns the ring to rest and clears m_bThrow.
			if (m_nFrameNum == m_tracker.GetRealFrameNum()) {
				if (m_tracker.GetSuccess()) {
					addPoint(m_ptRing, g_stepScore);
				}
				// reset data for next game
				reset();
			}
		}

		// draw things
		drawThingAndRing(rScale);

		// power cycles through 0..99 on every tick
		m_nPower = (m_nPower + 1) % (MAX_POWER * 10);
		// At 0.025 s a tick, one full power cycle takes 2.5 s.
		setPower(m_nPower);
	}

	private void drawThingAndRing(float rScale) {
		
		// rScale shrinks both halves together; the bottom half is offset by 56*rScale so the
		// halves stay joined, e.g. rScale 0.5 gives an offset of 28.
		Global.setScale(m_ring, rScale);
		Global.setCenterPosition(m_ring, m_ptRing);
		
		Global.setScale(m_ring_1, rScale);
		Global.setCenterPosition(m_ring_1, CGPoint.ccp(m_ptRing.x, m_ptRing.y + g_szRing.height/2*rScale));
		
		
		// set zoder of bull image
		if (m_nRingState == 1) // before reaching the bull
		{
			// z 4 puts the bull between the ring's bottom half (z 3) and top half (z 5), so the
			// ring appears to wrap around it; state 3 keeps whatever order state 2 set.
			Global.setZOrder(bull, 4);
		} else if (m_nRingState == 2){ // passing through the bull
			Global.setZOrder(bull, -1);
			
		} else if (m_nRingState == 3) { // after passing the bull
		}

		// play sound
		// nFrameNum == nRealFrameNum-40, means nFrameNum == 40 remain before finishing the game
		if (!m_bPlayingEffect && m_nFrameNum == m_tracker.GetRealFrameNum() - 40) {
			if (m_tracker.GetSuccess()) {
				PlaySounds.playEffect(PlaySounds.SOUND_HITCOW);
			} else {
				PlaySounds.playEffect(PlaySounds.SOUND_BOUNCEOFHOOP);
			}
			// The flag limits the sound to one per throw until reset clears it; 40 ticks at 0.025
			// s place it one second before the end.
			m_bPlayingEffect = true;
		}
	}

	@Override
	public void draw(GL10 gl) {
		// Draws the rope as a grey line from 25 design units below the pivot to the current rope
		// bottom, with width scaled by screen height.
		gl.glLineWidth(5 * Global.SCALE_Y);
		gl.glColor4f(0.8f, 0.8f, 0.8f, 1.0f);

		CCDrawingPrimitives.ccDrawLine(gl, Global.getPositionFromDefault(CGPoint.ccpAdd(m_ptThingTop,
				CGPoint.ccp(0, 25))), Global.getPositionFromDefault(m_ptThingBottom));
	}

	private void initTracker() {
		m_tracker = new TrackMaker();
	}

	private void reset() {
		m_tracker.SetLevel(0);
		// Rest position is straight down from the pivot at (435, 33 + 693) = (435, 726), which
		// puts the ring's top-left at (379, 726).
		m_ptOriginalThingBottom = CGPoint.ccp(THING_LEFT, THING_LENGTH + m_ptThingTop.y);
		m_ptThingBottom = m_ptOriginalThingBottom;
		m_bThrow = false;
		m_bTake = false;
		
		m_fRingScale = 1.0f;
		m_sizeRing = g_szRing;
		m_ptRing = calcRingPosFromThingBottomPos(m_ptThingBottom, 1.0f);
		m_nFrameNum = 0;
		// bull is still null when the constructor calls reset, and setZOrder needs the sprite's
		// parent.
		if (bull != null) Global.setZOrder(bull, -1);
		
		m_bPlayingEffect = false;
	}

	private void dealloc() {
	}

	private CGPoint locationFromTouches(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}

	private CGPoint calcThingBottomPosFromTouch(CGPoint pt) {
		// Converts the GL touch into design space by dividing by the scale and flipping y, then
		// measures it from the pivot.
		double nDiffx = pt.x / Global.SCALE_X - m_ptThingTop.x;
		double nDiffy = Global.DEFAULT_SCREEN_H - pt.y / Global.SCALE_Y - m_ptThingTop.y;
		// atan2(dx, dy) gives the angle from straight down, so the rope keeps THING_LENGTH
		// whatever the touch distance. For example, a touch directly below the pivot gives angle 0
		// and bottom (435, 726). The angle is also stored in m_fThrowAngle.
		m_fThrowAngle = (float) Math.atan2(nDiffx, nDiffy);
		float nH = (float) Math.cos(m_fThrowAngle) * THING_LENGTH;
		float nw = (float) Math.sin(m_fThrowAngle) * THING_LENGTH;
		float nY = nH + m_ptThingTop.y;
		float nX = nw + m_ptThingTop.x;

		return CGPoint.ccp(nX, nY);
	}

	private CGPoint calcRingPosFromThingBottomPos(CGPoint pt, float fScale) {
		float nY = pt.y;
		// Centres the ring horizontally under the rope end with its top edge at the rope end; the
		// half-width shrinks with fScale.
		float nX = pt.x - g_szRing.width*fScale / 2;
		return CGPoint.ccp(nX, nY);
	}

	boolean isRingRegion(CGPoint pt) {
		// Strict test against the unscaled 112x112 box starting at m_ptRing, after converting the
		// GL touch into design space.
		CGPoint pos = CGPoint.ccp(pt.x / Global.SCALE_X, Global.DEFAULT_SCREEN_H - pt.y / Global.SCALE_Y);
		return m_ptRing.x < pos.x && m_ptRing.y < pos.y && m_ptRing.x + g_szRing.width > pos.x
				&& m_ptRing.y + g_szRing.height > pos.y;
	}

	private void runAddPointAnimation(CGPoint pos, int point) {
		String str = String.format("+%d", point);
		CCLabel label = CCLabel.makeLabel(str, "fonts/vineritc.ttf", 50 * Global.SCALE_X);

		label.setPosition(Global.getPositionFromDefault(pos));
		addChild(label, 10);

		// End position
		CGPoint pt = Global.getPositionFromDefault(g_point_ph.origin);
		// Moves and fades over the same 1 s, so the "+N" label drifts to the score label while
		// disappearing.
		CCMoveTo move = CCMoveTo.action(1.0f, pt);

		CCFadeTo fade = CCFadeTo.action(1.0f, 0);
		CCAction action = CCSequence.actions(CCSpawn.actions(fade, move));
		label.runAction(action);
	}

	private void addPoint(CGPoint pos, int point) {
		m_nPoint += point;
		m_pointLabel.setString(String.format("Score:%d", m_nPoint));

		runAddPointAnimation(pos, point);

		GameData.gPoint = m_nPoint;
		GameData.saveGameData();
	}

	private void setPower(int nPower) {
		// Segment index 0..9 from power 0..99; segments below the index are shown and the rest
		// hidden. Power 37 shows process0 to process2, and power 0..9 shows none.
		int i = nPower / MAX_POWER;
		if (m_powerImage[i] == null) {
			m_powerImage[i] = CCSprite.sprite(String.format("process%d.png", i));
			Global.setScale(m_powerImage[i]);
			Global.setCenterPosition(m_powerImage[i], CGPoint.ccp(0, 717));
			addChild(m_powerImage[i], 2);
		}

		for (int i1 = 0; i1 < MAX_POWER; i1++) {
			if (m_powerImage[i1] == null)
				continue;
			if (i <= i1)
				m_powerImage[i1].setVisible(false);
			else
				m_powerImage[i1].setVisible(true);
		}
	}

	// when pressing the screen
	@Override
	public boolean ccTouchesBegan(MotionEvent event) { 
		if (!m_bThrow) {
			// reset runs on every press while idle, dropping any earlier drag back to rest before
			// the grab test.
			reset();

			CGPoint pt = locationFromTouches(event);
			m_bTake = isRingRegion(pt);
			// A hit snaps the rope end toward the touch at once, not only on the first drag.
			if (m_bTake) {
				// set new position of thing-bottom
				m_ptThingBottom = calcThingBottomPosFromTouch(pt);
				// re-calculate ring position
				m_ptRing = calcRingPosFromThingBottomPos(m_ptThingBottom, 1.0f);
			}
		}
		return true;
	}

	// when dragging the screen
	@Override
	public boolean ccTouchesMoved(MotionEvent event) { 
		if (!m_bThrow && m_bTake) {
			CGPoint pt = locationFromTouches(event);
			// Don't permit movement when touched point is located
			// - left of one third of the screen width
			if (pt.x < Global.getWinSize().width / 3) {
				return true;
			}
			// Don't permit movement when touched point is located
			// - right of three quarters of the screen width
			if (pt.x > Global.getWinSize().width * 3 / 4) {
				return true;
			}

			// set the position of bottom thing, ring
			m_ptThingBottom = calcThingBottomPosFromTouch(pt);
			m_ptRing = calcRingPosFromThingBottomPos(m_ptThingBottom, 1.0f);
		}

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) { 
		if (!m_bThrow && m_bTake) {
			m_ptFirstThingBottom = m_ptThingBottom;

			// calculate direction
			int nDir = DIR_RIGHT;
			// A rope end to the right of the pivot throws left, otherwise right, in both cases
			// with no wind.
			if (m_ptThingBottom.x > m_ptThingTop.x)
				nDir = DIR_LEFT;

			m_tracker.SetWindSpeed(nDir, 0.0f);
			// Power is passed as a fraction from 0 to 0.99, e.g. m_nPower 37 gives 0.37; the
			// current rope end becomes the start point.
			m_tracker.SetInitParam(m_ptThingBottom, 1.5f, m_nPower / (float) (MAX_POWER * 10));

			// From here touches are ignored until updateRingData reaches the last frame and
			// resets.
			m_bThrow = true;

		}
		return true;
	}

	// ///////////////////////////
	// /MENU ITEMS (callbacks)///
	// ///////////////////////////

	// Return to Main Menu
	public void onBtnReturn(Object sender) {
		CCDirector.sharedDirector().replaceScene(MainMenuScene.scene());
	}

}
