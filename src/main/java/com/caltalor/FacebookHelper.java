/*
 * Platform hooks for screenshot capture and sharing, permission requests, ad removal.
 */
package com.caltalor;

public interface FacebookHelper {

    public void saveScreenshot(int screenshotWidth);
    public void shareScreenshot();
    public void askForPermissionAndShare();
    public void removeAds();

}
