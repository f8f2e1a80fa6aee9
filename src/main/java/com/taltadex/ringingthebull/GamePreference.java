/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters fall back to an
 * empty string, 0, false or 0.0f when a key is absent. Each setter writes one value and commits at
 * once. getInstance lazily builds a single shared instance from the context it first receives.
 */
package com.taltadex.ringingthebull;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference {
	
	private static GamePreference theGamePreference = null;
    private SharedPreferences m_sharedPref;
    private SharedPreferences.Editor m_editorOfPref;
	private final String SHARED_PREF="com.taltadex.ringthebull.sharedpref";
	public GamePreference(Context cont)
	{
		m_sharedPref = cont.getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);
		// One editor is kept for the object's lifetime and reused by every setter.
		m_editorOfPref = m_sharedPref.edit();
	}
	
	public static GamePreference getInstance(Context cont)
	{
		// Only the first caller's context is used; once the instance exists, later contexts are
		// ignored.
		if( theGamePreference == null )
		{
			theGamePreference = new GamePreference(cont);
		}
		return theGamePreference;
	}
	
	public String getStringValue(String strKey)
	{
		return m_sharedPref.getString(strKey, "");
	}
	
	public void setStringValue(String strKey, String strValue)
	{
		m_editorOfPref.putString(strKey, strValue);
		// commit writes synchronously, so each set call persists before returning rather than
		// being batched with others.
		m_editorOfPref.commit();
	}
	
	public int getIntValue(String strKey)
	{
		return m_sharedPref.getInt(strKey, 0);
	}
	
	public void setIntValue(String strKey, int nValue)
	{
		m_editorOfPref.putInt(strKey, nValue);
		m_editorOfPref.commit();
	}
	
	public long getLongValue(String strKey)
	{
		return m_sharedPref.getLong(strKey, 0);
	}
	
	public void setLongValue(String strKey, long nValue)
	{
		m_editorOfPref.putLong(strKey, nValue);
		m_editorOfPref.commit();
	}
	
	public boolean getBooleanValue(String strKey)
	{
		return m_sharedPref.getBoolean(strKey, false);
	}
	
	public void setBooleanValue(String strKey, boolean bValue)
	{
		m_editorOfPref.putBoolean(strKey, bValue);
		m_editorOfPref.commit();
	}

	public float getFloatValue(String strKey)
	{
		return m_sharedPref.getFloat(strKey, 0.0f);
	}
	
	public void setFloatValue(String strKey, float fValue)
	{
		m_editorOfPref.putFloat(strKey, fValue);
		m_editorOfPref.commit();
	}
}
