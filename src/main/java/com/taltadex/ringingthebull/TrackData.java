/*
 * Holds two int coordinates, a float scale, an int rotation and an int state, set together or left
 * at zero.
 */
package com.taltadex.ringingthebull;

public class TrackData {
	int nPaperX;
	int nPaperY;
	float rScale;
	int nRotate;
	int nState;
	
	public TrackData(int x, int y, float scale, int rotate, int state){
		nPaperX = x;
		nPaperY = y;
		rScale = scale;
		nRotate = rotate;
		nState = state;
	}
	
	public TrackData(){}
}
