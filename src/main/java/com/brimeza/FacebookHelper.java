package com.brimeza;

/**
 	Platform hooks for taking and sharing screenshots on Facebook and removing ads.
 */
public interface FacebookHelper {
	public void shareScreenshot();
	public void saveScreenshot(final int id);
	public void removeAds();
	/**
	 * Called from the death dialog's share button after its click sound.
	 */
	void askForPermissionAndShare();
}
