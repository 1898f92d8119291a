/*
 * Bootstraps the game: create() builds a world camera and a HUD camera, each with a FillViewport
 * and SpriteBatch, then opens the start screen with this object and the ad, Facebook and Play
 * Services helpers. Platform code calls initializeUserPreferences to load preferences and set the
 * banner, and on Android calls initializeInAppBillingForAndroid to register a purchase observer.
 * Restored and new purchases both reach checkTransaction, which turns ads off in the shared
 * preferences, so preferences must exist before any purchase callback fires.
 */
package com.caltalor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.brimeza.AdController;
import com.brimeza.InAppPurchaseSystem;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CaltaLor3 extends Game {
	SpriteBatch batch;
	SpriteBatch hudBatch;
	OrthographicCamera camera;
	OrthographicCamera hudCamera;
	Viewport viewport;
	Viewport hudViewport;
	UserPreferences preferences;
	StartScreen startScreen;
	AdController adController;
	FacebookHelper facebookHelper;
	PlayServices playServices;
	InAppPurchaseSystem inAppPurchaseSystem;

	/**
	 * One object serves as both ad controller and Play Services; the cast throws
	 * ClassCastException if the ad controller does not also implement PlayServices.
	 */
	public CaltaLor3(AdController adController, FacebookHelper facebookHelper) {
		this.adController = adController;
		this.facebookHelper = facebookHelper;
		this.playServices = (PlayServices) adController;
	}

	public void initializeUserPreferences() {
		preferences = new UserPreferences();
		// Banner visibility follows the stored flag, so once checkTransaction has cleared it the
		// banner stays hidden on later starts.
		adController.showBanner(preferences.getShowAds());
	}

	public InAppPurchaseSystem getInAppPurchaseSystem() {
		return inAppPurchaseSystem;
	}

	public void initializeInAppBillingForAndroid() {
		// The field is assigned before the observer is handed over because handleInstall reads it
		// to request a restore.
		inAppPurchaseSystem = new InAppPurchaseSystem();
		PurchaseObserver observer = createPurchaseObserver(true);
		Gdx.app.log("purchaseObserver", observer.toString());
		inAppPurchaseSystem.initializeIAPForAndroid(observer);
		handlePurchases();
	}

	public UserPreferences getPreferences() {
		return preferences;
	}

	private void handlePurchases() {
	}

	/**
	 * With the flag true, a successful install asks the store to restore earlier purchases, which
	 * then arrive in handleRestore; errors and cancellations are only logged.
	 */
	private PurchaseObserver createPurchaseObserver(final boolean restorePurshaceAfterInstall) {
		Gdx.app.log("CaltaLor3", "createPurchaseObserver");
		PurchaseObserver purchaseObserver = new PurchaseObserver() {

			@Override
			public void handleRestore(Transaction[] transactions) {
				Gdx.app.log("handleRestore", "Restoring transactions - length: " + transactions.length);
				// Each restored transaction goes through the same check as a fresh purchase, so
				// owned ad removal is applied again.
				for (int i = 0; i < transactions.length; i++) {
					checkTransaction(transactions[i].getIdentifier());
				}
			}

			@Override
			public void handleRestoreError(Throwable e) {
				String err = "PurchaseObserver: handleRestoreError!: " + e.getMessage();
				Gdx.app.log("handleRestoreError", err);
			}

			@Override
			public void handleInstall() {
				Gdx.app.log("handleInstall", "handleInstall successfully.");
				if (restorePurshaceAfterInstall) {
					Gdx.app.log("CaltaLor3", "restorePurshaceAfterInstall");
					inAppPurchaseSystem.requestPurchaseRestore();
				}
			}

			@Override
			public void handleInstallError(Throwable e) {
				String err = "PurchaseObserver: handleInstallError!: " + e.getMessage();
				Gdx.app.log("handleInstallError", err);
			}

			@Override
			public void handlePurchase(Transaction transaction) {
				Gdx.app.log("handlePurchase", "Purchasing: " + transaction.toString());
				checkTransaction(transaction.getIdentifier());
			}

			@Override
			public void handlePurchaseError(Throwable e) {
				String message = "Handle purchase error: " + e.getMessage();
				Gdx.app.error("handlePurchaseError", message);
			}

			@Override
			public void handlePurchaseCanceled() {
				String message = "Purchase canceled by the user";
				Gdx.app.error("handlePurchaseCanceled", message);
			}
		};

		return purchaseObserver;
	}

	protected boolean checkTransaction(String ID) {
		Gdx.app.log("CaltaLor3", "checkTransaction");
		String message = "Item " + ID + " was bought";
		Gdx.app.log("checkTransaction", message);
		// Both identifiers have the same effect; any other identifier is only logged, and the
		// method returns true in every case.
		if (ID.equals("com.caltalor.disable_ads")) {
			adController.showBanner(false);
			preferences.setShowAds(false);
		}
		if (ID.equals("android.test.purchased")) {
			adController.showBanner(false);
			preferences.setShowAds(false);
		}

		return true;
	}

	@Override
	public void create() {
		camera = new OrthographicCamera();
		// Centring each camera on half the viewport size puts world coordinate (0,0) at the
		// bottom-left corner of the visible area.
		camera.position.set(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2, 0);
		camera.update();

		hudCamera = new OrthographicCamera();
		hudCamera.position.set(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2, 0);
		hudCamera.update();

		// FillViewport keeps the aspect ratio and scales until the screen is filled, so part of
		// the virtual area may be cropped.
		viewport = new FillViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, camera);
		viewport.apply();

		hudViewport = new FillViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, hudCamera);
		hudViewport.apply();

		batch = new SpriteBatch();
		// The batch copies the matrix now; later camera changes reach the batch only if the
		// projection is set again.
		batch.setProjectionMatrix(camera.combined);

		hudBatch = new SpriteBatch();
		hudBatch.setProjectionMatrix(hudCamera.combined);

		startScreen = new StartScreen(this, adController, facebookHelper, playServices);
		setScreen(startScreen);
	}

	@Override
	public void render() {
		super.render();
	}

	@Override
	public void dispose() {
		batch.dispose();
		hudBatch.dispose();
	}
}
