/*
 * Every callback is an empty default, so a billing user overrides only the events it waits for:
 * setup finished, purchases updated, cancelled, failed or queried, and sku details.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Callbacks of the Google billing wrapper; each user overrides the ones it waits for.
 */
public abstract class BillingCallback {
    public void onBillingSetupFinished(BillingError error) {
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    public void onPurchasesCancelled(List<Purchase> purchases) {
    }

    public void onPurchasesFailed(BillingResult billingResult, List<Purchase> purchases, List<SkuDetails> skuDetails) {
    }

    /**
     * Gives the query's response code with two lists, purchases and subs, delivered apart.
     */
    public void onPurchasesQueried(int responseCode, List<Purchase> purchases, List<Purchase> subs) {
    }

    public void fillSkuDetails(List<SkuDetails> skuDetailsList) {
    }
}
