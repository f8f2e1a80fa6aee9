/*
 * Keeps the director's window size and the x and y factors from the 640x960 design space to it.
 * Its helpers scale nodes and convert design points, and GameScene calls them before placing each
 * sprite. Several helpers read bounding boxes, so a node's scale must be set before it is
 * positioned.
 */
package com.taltadex.ringingthebull;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Maps the 640x960 design space, with y from the top, onto the director's screen. setWinSize
 * must run before any helper that reads g_winSize.
 */
class Global
{
	// Default Size
	public final static int DEFAULT_SCREEN_W = 640;
	public final static int DEFAULT_SCREEN_H = 960;
	
	// Current Size
	public static float	SCALE_X = 1.0f;
	public static float SCALE_Y = 1.0f;
	
	private static CGSize g_winSize;
	
	public static void setScale(CCNode node)
	{
		node.setScaleX(SCALE_X);
		node.setScaleY(SCALE_Y);
	}
	
	public static void setScale(CCNode node, float moreScale)
	{
		node.setScaleX(SCALE_X*moreScale);
		node.setScaleY(SCALE_Y*moreScale);
	}
	
	public static void setPosition(CCNode node, CGPoint point) // Normal Use
	{
		CGPoint pt = CGPoint.ccp(point.x*SCALE_X, point.y*SCALE_Y);
		node.setPosition(pt);
	}
	
	public static void setCenter(CCNode node, CGPoint point)
	{
		CGRect org = node.getBoundingBox();
		// Unlike setCenterPosition, there is no y flip: the point is scaled and the half box is
		// subtracted directly.
		CGPoint pt = CGPoint.ccpSub(CGPoint.ccp(point.x*SCALE_X, point.y*SCALE_Y), CGPoint.ccp(org.size.width/2,
				org.size.height/2));
		node.setPosition(pt);
	}
	
	public static void setCenterPosition(CCNode node, CGRect rect)
	{
		// Centres the node on the rect, flipping y with DEFAULT_SCREEN_H times SCALE_Y, which
		// equals the window height after setWinSize.
		CGPoint pt = CGPoint.ccp((rect.origin.x+rect.size.width/2)*SCALE_X, (Global.DEFAULT_SCREEN_H-rect.origin.y-rect.size.height/2)*SCALE_Y);
		node.setPosition(pt);
	}
	
	public static void setCenterPosition(CCNode node, CGPoint pt)
	{
		CGRect rect = node.getBoundingBox();
		// Treats pt as the node's design-space top-left corner, given the sprites' centred anchor.
		// On a 1080x1920 window, a 112-wide ring at scale 1.6875 placed at x 379 gets 639.56 +
		// 94.5 = 734.06.
		CGPoint pt0 = CGPoint.ccp(pt.x*SCALE_X + rect.size.width/2, g_winSize.height - (pt.y*SCALE_Y + rect.size.height/2));
		node.setPosition(pt0);
	}
	
	public static CGPoint getCenter(CCNode node)
	{
		CGRect box = node.getBoundingBox();
		return CGPoint.ccpAdd(node.getPosition(), CGPoint.ccp(box.size.width/2, box.size.height/2));
	}
	
	public static CGPoint getPositionFromDefault(CGPoint point)
	{
		// For example, the rope pivot (435, 33) on a 1080x1920 window maps to (734.06, 1854).
		return CGPoint.ccp(point.x*SCALE_X, g_winSize.height - point.y*SCALE_Y);
	}
	
	public static CGRect getScaleRect(CGRect rect)
	{
		return CGRect.make(rect.origin.x*SCALE_X, rect.origin.y*SCALE_Y, rect.size.width * SCALE_X, rect.size.height * SCALE_Y);
	}
	
	public static CGSize getScaleSize(CGSize size)
	{
		return CGSize.make(size.width*SCALE_X, size.height*SCALE_Y);
	}
	
	public static CGPoint getScalePoint(CGPoint point)
	{
		return CGPoint.ccp(point.x*SCALE_X, point.y*SCALE_Y);
	}
	
	public static void setZOrder(CCNode node, int value)
	{
		// The node must already have been added, since it is reordered through its parent.
		node.getParent().reorderChild(node, value);
	}
	public static void setFrame(CCNode node, CGRect frame)
	{
		CGRect org = node.getBoundingBox();
		float scalex = frame.size.width / org.size.width;
		float scaley = frame.size.height / org.size.height;
		node.setScaleX(SCALE_X*scalex);
		node.setScaleY(SCALE_Y*scaley);
		node.setPosition(CGPoint.ccp(frame.origin.x*SCALE_X, frame.origin.y*SCALE_Y));
	}
	
	public static CGRect getFrame(CCNode node)
	{
		return node.getBoundingBox();
	}
	
	public static void setScaleValue(CGSize size)
	{
		// For example, 1080x1920 gives SCALE_X 1.6875 and SCALE_Y 2.0; the two differ whenever the
		// aspect ratio is not 2:3.
		SCALE_X = size.width / Global.DEFAULT_SCREEN_W;
		SCALE_Y = size.height / Global.DEFAULT_SCREEN_H;
	}
	
	public static void setWinSize(CGSize size)
	{
		g_winSize = size;
		setScaleValue(size);
	}
	
	public static CGSize getWinSize()
	{
		return g_winSize;
	}
}
