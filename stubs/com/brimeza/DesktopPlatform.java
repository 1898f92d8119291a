package com.brimeza;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's platform services on the desktop: ads, Play Games and Facebook are not
 * rebuilt here. Each call keeps the state the game reads back and logs what it was given; "remove
 * ads" asks the game's billing for its item, which finds no store on the desktop.
 */
public class DesktopPlatform implements AdController, PlayServices, FacebookHelper {

    private static final String TAG = "DesktopPlatform";

    CaltaLor3 app;
    private boolean bannerVisible;
    private boolean signedIn;

    @Override
    public void showBanner(boolean visible) {
        bannerVisible = visible;
        Gdx.app.log(TAG, "showBanner " + visible);
    }

    @Override
    public boolean getBannerVisibility() {
        return bannerVisible;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public void initializeBottomAds() {
        Gdx.app.log(TAG, "initializeBottomAds");
    }

    @Override
    public void loadInterstitial() {
        Gdx.app.log(TAG, "loadInterstitial");
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log(TAG, "showInterstitial");
    }

    @Override
    public void showOrLoadInterstital() {
        Gdx.app.log(TAG, "showOrLoadInterstital");
    }

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void rateGame() {
        Gdx.app.log(TAG, "rateGame");
    }

    @Override
    public void unlockAchievement() {
        Gdx.app.log(TAG, "unlockAchievement");
    }

    @Override
    public void submitScore(int i, int points) {
        Gdx.app.log(TAG, "submitScore " + i + " " + points);
    }

    @Override
    public void showAchievement() {
        Gdx.app.log(TAG, "showAchievement");
    }

    @Override
    public void showScore() {
        Gdx.app.log(TAG, "showScore");
    }

    @Override
    public void shareScreenshot() {
        Gdx.app.log(TAG, "shareScreenshot");
    }

    @Override
    public void saveScreenshot(int id) {
        Gdx.app.log(TAG, "saveScreenshot " + id);
    }

    @Override
    public void askForPermissionAndShare() {
        Gdx.app.log(TAG, "askForPermissionAndShare");
    }

    @Override
    public void removeAds() {
        app.getInAppPurchaseSystem().requestPurchase(InAppPurchaseSystem.SKU_CONSUMABLE_1);
    }
}
