// Stand-in for cocos2d-android's CCDrawingPrimitives: the stand-in engine draws nothing.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
	public static void ccDrawLine(GL10 gl, CGPoint origin, CGPoint destination) {
	}
}
