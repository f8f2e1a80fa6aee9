/*
 * Keeps sound, score and ad-removal settings in static fields and mirrors them to GamePreference
 * under keys matching the field names; keys never saved load as false or 0. gContext must be set
 * before the first load or save, because that first call builds the store from it.
 */
package com.taltadex.ringingthebull;

import android.content.Context;

public class GameData {

	public static boolean	gSoundOnOff		= false;
	public static int		gPoint			= 0;
	public static boolean	gRemoveAds		= false;

	public static final int DIALOG_BUY_MESSAGE = 0;
	public static Context gContext			= null;
	
	public static void loadGameData(){
		gSoundOnOff		= GamePreference.getInstance(gContext).getBooleanValue("gSoundOnOff");
		gPoint	        = GamePreference.getInstance(gContext).getIntValue("gPoint");
        gRemoveAds      = GamePreference.getInstance(gContext).getBooleanValue("gRemoveAds");
	}
	
	public static void saveGameData(){
		GamePreference.getInstance(gContext).setBooleanValue("gSoundOnOff", gSoundOnOff);
		GamePreference.getInstance(gContext).setIntValue("gPoint",        gPoint);
        GamePreference.getInstance(gContext).setBooleanValue("gRemoveAds", gRemoveAds);
	}

}
