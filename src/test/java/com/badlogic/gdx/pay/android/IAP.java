package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

/**
 * Test-only store, found by gdx-pay's PurchaseSystem when the application is of type Android. It
 * installs at once, restores the items in {@link #owned} and sells whatever is asked for: the one
 * place where the game is paid.
 */
public class IAP implements PurchaseManager {

    public static String[] owned = {};
    private PurchaseObserver observer;

    public static void setup() {
        PurchaseSystem.setManager(new IAP());
    }

    private static Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        return transaction;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchase(transaction(identifier));
    }

    @Override
    public void purchaseRestore() {
        Transaction[] transactions = new Transaction[owned.length];
        for (int i = 0; i < owned.length; i++) transactions[i] = transaction(owned[i]);
        observer.handleRestore(transactions);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
