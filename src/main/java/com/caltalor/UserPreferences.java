/*
 * Keeps the sound, best distance, tutorial and ads settings in fields backed by a libGDX
 * Preferences store. The constructor sets defaults and then loads saved values, and every setter
 * updates its field, writes it and flushes at once. Gdx.app must be available when it is
 * constructed.
 */
package com.caltalor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 *  Ustawienia gracza takie jak dzwiek i bestDistance, zapisuje do telefonu
 */
public class UserPreferences {
	private boolean sound;
	private float bestDistance;
	private boolean tutorial;
	private boolean showAds;

	Preferences preferences;
	
	//konstruktor
	public UserPreferences()
	{
	
		sound = true;
		bestDistance = 0f;
		tutorial = true;
		showAds = true;
		
		preferences = Gdx.app.getPreferences("comrocketglowpreferences");
		 
		loadPreferences();
		
	}
	
	/**
	 * A missing key falls back to the same default the constructor set; the ads flag is stored
	 * under "show_ads".
	 */
	public void loadPreferences()
	{
        	sound = preferences.getBoolean("sound", true);
        	bestDistance = preferences.getFloat("bestDistance", 0f);
        	tutorial = preferences.getBoolean("tutorial", true);
        	showAds = preferences.getBoolean("show_ads", true);
        	
	}
 
	public void setBestDistance(float distance){
		bestDistance = distance;
		preferences.putFloat("bestDistance",  distance);
		preferences.flush();
	}
	
	public float getBestDistance(){
		return bestDistance;
	}
	
	public void setShowAds(boolean showAds)
	{
		this.showAds = showAds;
		preferences.putBoolean("show_ads", showAds);
		preferences.flush();
	}
	
	public boolean getShowAds()
	{
		return showAds;
	}
	
	public void setSound(boolean sound)
	{
		this.sound = sound;
		preferences.putBoolean("sound", sound);
		preferences.flush();
	}
	
	public boolean getSound(){
		return this.sound;
	}
	
	/**
	 * Toggles the flag and persists it through setSound.
	 */
	public void switchSound()
	{
		this.setSound(!getSound());
	}
	
	public void setTutorial(boolean tutorial)
	{
		this.tutorial = tutorial;
		this.preferences.putBoolean("tutorial", tutorial);
		preferences.flush();
	}
	
	public boolean getTutorial()
	{
		return this.tutorial;
	}
	
}
