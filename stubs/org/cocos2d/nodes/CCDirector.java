// Stand-in for cocos2d-android's CCDirector: runs one scene, ticks it on the main looper once per
// animation interval, and hands the view's touches to the scene's layers. No GL.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector director = new CCDirector();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private View view;
	private CGSize screenSize;
	private CCScene runningScene;
	private boolean paused;
	private double animationInterval = 1.0 / 60;
	private long lastTick;
	/** The layer that took the current touch on its press (a menu), or null. */
	private CCLayer touchOwner;

	private final Runnable mainLoop = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			if (runningScene != null)
				((CCNode) runningScene).tick(dt);
			handler.postDelayed(this, (long) (animationInterval * 1000));
		}
	};

	public static CCDirector sharedDirector() {
		return director;
	}

	/** Called by the GL view with its context. */
	public void setActivity(Activity a) {
		activity = a;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The size scenes are laid out and touched in, whatever the view's size. */
	public void setScreenSize(float width, float height) {
		screenSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return screenSize;
	}

	public void attachInView(View v) {
		view = v;
		startAnimation();
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
		startAnimation();
	}

	public void setDisplayFPS(boolean show) {
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		runningScene = scene;
		touchOwner = null;
		startAnimation();
	}

	public void pause() {
		paused = true;
		handler.removeCallbacks(mainLoop);
	}

	public void resume() {
		paused = false;
		startAnimation();
	}

	/** Stops the loop and drops the scene and view, so that a new activity can attach and run. */
	public void end() {
		handler.removeCallbacks(mainLoop);
		runningScene = null;
		view = null;
		paused = false;
	}

	/** View coordinates (y down) to GL coordinates (y up), scaled from the view's size to the screen size. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x * screenSize.width / view.getWidth(),
				screenSize.height - p.y * screenSize.height / view.getHeight());
	}

	private void startAnimation() {
		handler.removeCallbacks(mainLoop);
		if (view != null && runningScene != null && !paused) {
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(mainLoop, (long) (animationInterval * 1000));
		}
	}

	/** A press goes first to a menu with an item under it; otherwise every touch-enabled layer gets it. */
	public boolean onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return false;
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(runningScene, layers);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchOwner = null;
			for (CCLayer layer : layers)
				if (layer instanceof CCMenu && layer.ccTouchesBegan(event)) {
					touchOwner = layer;
					return true;
				}
		}
		if (touchOwner != null) {
			deliver(touchOwner, action, event);
			return true;
		}
		for (CCLayer layer : layers)
			if (!(layer instanceof CCMenu))
				deliver(layer, action, event);
		return true;
	}

	private static void deliver(CCLayer layer, int action, MotionEvent event) {
		if (action == MotionEvent.ACTION_DOWN)
			layer.ccTouchesBegan(event);
		else if (action == MotionEvent.ACTION_MOVE)
			layer.ccTouchesMoved(event);
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			layer.ccTouchesEnded(event);
	}

	private static void collectLayers(CCNode node, List<CCLayer> out) {
		if (!node.getVisible())
			return;
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			out.add((CCLayer) node);
		for (CCNode child : node.getChildren())
			collectLayers(child, out);
	}
}
