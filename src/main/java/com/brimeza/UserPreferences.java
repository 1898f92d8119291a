/*
 * Holds the sound, best distance, tutorial and ads settings in memory, loaded from a libGDX
 * Preferences store when constructed. Getters read only the fields, while each setter updates the
 * field, writes the key and flushes it to storage.
 */
package com.brimeza;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Contains all game preferences;
 * each setter saves its value immediately
 */
public class UserPreferences {

    private boolean sound = true;
    private float bestDistance = 0;
    private boolean tutorial = true;
    private boolean showAds = true;
    Preferences preferences;


    public UserPreferences() {
        preferences = Gdx.app.getPreferences("comrocketglowpreferences");
        loadPreferences();
    }


    /**
     * Defaults apply when a key is missing: sound on, best distance 0, tutorial on and ads shown.
     * The ads flag is stored under "show_ads".
     */
    public void loadPreferences() {
        sound = preferences.getBoolean("sound", true);
        bestDistance = preferences.getFloat("bestDistance",0);
        tutorial = preferences.getBoolean("tutorial", true);
        showAds = preferences.getBoolean("show_ads", true);
    }


    public void setBestDistance(float bestDistance) {
        this.bestDistance = bestDistance;
        preferences.putFloat("bestDistance", bestDistance);
        preferences.flush();
    }
    public float getBestDistance() {
        return bestDistance;
    }


    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
        preferences.putBoolean("show_ads", showAds);
        preferences.flush();
    }
    public boolean getShowAds() {
        return showAds;
    }


    public void setSound(boolean sound) {
        this.sound = sound;
        preferences.putBoolean("sound", sound);
        preferences.flush();
    }
    public boolean getSound() {
        return sound;
    }
    /**
     * Goes through setSound, so the toggled value is saved at once.
     */
    public void switchSound(){
        setSound(!getSound());
    }


    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
        preferences.putBoolean("tutorial", tutorial);
        preferences.flush();
    }
    public boolean getTutorial() {
        return tutorial;
    }
}
