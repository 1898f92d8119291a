/*
 * Sets up the game's shared rendering objects and its ad and billing hooks, then hands control to
 * the start screen. The constructor stores the platform helpers. create() loads the user
 * preferences, starts in-app billing, and builds a world camera and a HUD camera with their
 * viewports and sprite batches. It then shows StartScreen, which receives this object. Purchase
 * results arrive through the observer built by createPurchaseObserver and go through
 * checkTransaction, which turns ads off and records that in the preferences.
 */
package com.brimeza;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CaltaLor3 extends Game {

    OrthographicCamera hudCamera;
    SpriteBatch hudBatch;
    SpriteBatch batch;
    OrthographicCamera camera;
    Viewport viewport, hudViewport;

    StartScreen startScreen;
    AdController adController;
    FacebookHelper facebookHelper;
    PlayServices playServices;

    UserPreferences preferences;
    InAppPurchaseSystem inAppPurchaseSystem;

    public CaltaLor3(AdController adController, FacebookHelper facebookHelper) {
        this.adController = adController;
        this.facebookHelper = facebookHelper;
        // The object passed as the ad controller must also implement PlayServices, otherwise this
        // cast throws ClassCastException while the game is being constructed.
        this.playServices = (PlayServices) adController;
    }

    public void initializeUserPreferences() {
        preferences = new UserPreferences();
        // The banner is shown or hidden from the stored preference as soon as it is loaded, so an
        // earlier ad removal still holds on the next launch.
        adController.showBanner(preferences.getShowAds());
    }

    public InAppPurchaseSystem getInAppPurchaseSystem(){return inAppPurchaseSystem;}

    //InApp purchases
    public void initializeInAppBillingForAndroid() {

        inAppPurchaseSystem = new InAppPurchaseSystem();
        // Passing true makes the observer request a restore of earlier purchases once the billing
        // service reports that it is installed.
        PurchaseObserver purchaseObserver = createPurchaseObserver(true);
        inAppPurchaseSystem.initializeIAPForAndroid(purchaseObserver);
        handlePurchases();
    }

    public UserPreferences getPreferences(){
        return preferences;
    }

    private void handlePurchases() {

    }

    private PurchaseObserver createPurchaseObserver(final boolean restorePurchaseAfterInstall) {
        PurchaseObserver purchaseObserver = new PurchaseObserver() {
            @Override
            public void handleRestore(Transaction[] transactions) {
                // Each restored transaction goes through the same check as a new purchase, so a
                // restore applies the ad removal again.
                for (int i = 0; i < transactions.length; i++) {
                    checkTransaction(transactions[i].getIdentifier());
                }
            }

            @Override
            public void handleRestoreError(Throwable e) {

            }

            @Override
            public void handleInstall() {
                if (restorePurchaseAfterInstall) {
                    inAppPurchaseSystem.requestPurchaseRestore();
                }
            }

            @Override
            public void handleInstallError(Throwable e) {

            }

            @Override
            public void handlePurchase(Transaction transaction) {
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

    /**
     * Compares the identifier with two fixed product IDs; a match on either hides the banner and
     * stores the choice so it persists. Unknown IDs change nothing, and the result is true in
     * every case.
     */
    protected boolean checkTransaction(String ID) {
        if (ID.equals("rocketglowgamestornado_removeads")) {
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
        // Preferences are created before billing starts because purchase callbacks write to them
        // through checkTransaction.
        initializeUserPreferences();
        initializeInAppBillingForAndroid();
        camera = new OrthographicCamera();
        // Centring on half of the viewport puts the world origin at the bottom-left corner.
        camera.position.set(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2, 0);
        camera.update();
        hudCamera = new OrthographicCamera();
        hudCamera.position.set(Constants.VIEWPORT_WIDTH / 2, Constants.VIEWPORT_HEIGHT / 2, 0);
        hudCamera.update();

        // FillViewport keeps the aspect ratio and may crop the world. The HUD uses StretchViewport
        // so the whole viewport area stays visible, at the cost of distortion.
        viewport = new FillViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, camera);
        viewport.apply();
        hudViewport = new StretchViewport(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT, hudCamera);
        hudViewport.apply();

        batch = new SpriteBatch();
        // The projection matrices are copied from each camera once, after update(), so later
        // camera moves reach the batches only if the matrices are set again.
        batch.setProjectionMatrix(camera.combined);
        hudBatch = new SpriteBatch();
        hudBatch.setProjectionMatrix(hudCamera.combined);


        startScreen = new StartScreen(this, adController, facebookHelper, playServices);
        // setScreen makes Game.render() forward each frame to the start screen.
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
