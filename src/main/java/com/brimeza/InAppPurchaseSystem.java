/*
 * Sets up in-app purchases through gdx-pay's PurchaseSystem and forwards purchase and restore
 * requests to it. Each platform initializer builds its own PurchaseManagerConfig, holding the
 * offer identifiers and a store parameter, and passes it to installIAP together with the caller's
 * observer. Installation and each request go ahead only when PurchaseSystem reports a manager, so
 * on a platform without one these calls do nothing. Results reach the program through the
 * observer, not through return values.
 */
package com.brimeza;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;

public class InAppPurchaseSystem {
    public static final String SKU_CONSUMABLE_1 = "rocketglowgamestornado_removeads";
    public static final String SKU_TESTABLE= "android.test.purchased";
    public void initializeIAPForIOS(PurchaseObserver observer){

        PurchaseSystem.onAppRestarted();
        PurchaseManagerConfig config = getConfigForIOS();
        installIAP(observer, config);
    }

    public void initializeIAPForAndroid(PurchaseObserver observer){

        PurchaseSystem.onAppRestarted();
        PurchaseManagerConfig config = getConfigForAndroid();
        installIAP(observer, config);
    }


    /**
     * Registers both identifiers as subscription offers for the Google Play store.
     */
    private PurchaseManagerConfig getConfigForAndroid(){
        //Create your offer like:
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        config.addOffer(new Offer().setType(OfferType.SUBSCRIPTION).setIdentifier(SKU_CONSUMABLE_1));
        config.addOffer(new Offer().setType(OfferType.SUBSCRIPTION).setIdentifier(SKU_TESTABLE));
        //You have to have a GooglePlay key here for GooglePlay
        //You can have one and more entries!
        config.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, "YOUR_GOOGLE_PLAY_KEY");
        return config;
    }

    /**
     * For the Apple store, only the single identifier is registered, as a consumable offer.
     */
    private PurchaseManagerConfig getConfigForIOS(){
        //Create your offer:
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(SKU_CONSUMABLE_1));

        //You have to have a AppStore key here for AppStore - it's a dummy, but it's needed.
        config.addStoreParam(PurchaseManagerConfig.STORE_NAME_IOS_APPLE, "NoKeyNeeded");
        return config;
    }

    /**
     * Exceptions thrown while installing are caught here and never reach the caller. When no
     * manager is present, nothing is installed.
     */
    private void installIAP(PurchaseObserver observer, PurchaseManagerConfig config){
        if(PurchaseSystem.hasManager()){
            try {
                PurchaseManager purchaseManager = PurchaseSystem.getManager();
                PurchaseSystem.install(observer, config, false);
                if (purchaseManager != null) {
                    purchaseManager.toString();
                }
            }
            catch(Exception ex){}
        }
    }
    /**
     * The identifier is passed on unchanged, and the outcome is reported through the observer
     * given at initialization.
     */
    public void requestPurchase(String productString){
        if (PurchaseSystem.hasManager()) {
            PurchaseManager purchaseManager = PurchaseSystem.getManager();
            if (purchaseManager!=null){

                PurchaseSystem.purchase(productString);
            }

        }
    }
    public void requestPurchaseRestore(){
        if (PurchaseSystem.hasManager()) {
            PurchaseManager purchaseManager = PurchaseSystem.getManager();
            if (purchaseManager!=null){

                PurchaseSystem.purchaseRestore();
            }
        }
    }
}
