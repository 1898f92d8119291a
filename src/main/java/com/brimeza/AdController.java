/*
 * Declares the ad calls the game makes: showing, hiding and measuring a banner, setting up bottom
 * ads, and loading and showing interstitials.
 */
package com.brimeza;

public interface AdController {

    public void showBanner(boolean visible);
    public boolean getBannerVisibility();
    public int getAdHeight();
    public void initializeBottomAds();
    public void loadInterstitial();
    public void showInterstitial();
    public void showOrLoadInterstital();
}
