/*
 * Plays short sound effects through the cocos2d SoundEngine: each SOUND_ constant indexes the raw
 * resource table, and playEffect plays the matching resource only while the global on/off switch
 * set by setTurn is on.
 */
package com.taltadex.ringingthebull.playsound;

import android.content.Context;

import com.taltadex.ringingthebull.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class PlaySounds {
	
	public final static int SOUND_ACHIEVEMENT 		= 0;
	public final static int SOUND_BOUNCEOFHOOP 		= 1;
	public final static int SOUND_HITCOW 			= 2;
	
	private static int[] g_idSounds = {R.raw.achievement, R.raw.bounceofhoop, R.raw.hitcow };
	private static boolean g_bTurn = true;
	
	public static void init(Context cont)
	{
	}
	
	public static void playEffect(int playID)
	{
		// playID must be 0 to 2, or this throws ArrayIndexOutOfBoundsException, and the lookup
		// runs even when sound is off.
		int nIdSound = g_idSounds[playID];
		if( g_bTurn )
		{
			SoundEngine.sharedEngine().setEffectsVolume(2.0f);
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), nIdSound );
		}
	}

	public static void setTurn(boolean bTurn)
	{
		g_bTurn = bTurn;
	}
}
