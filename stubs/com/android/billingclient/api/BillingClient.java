/*
 * Stand-in for Google Play billing's BillingClient. It holds the Play account's state in memory: nobody
 * pays unless a test's own call sets a purchase (setPurchase: the next billing flow for its SKU pays
 * with it; setOwned: bought earlier and not consumed). A flow with no purchase set ends as cancelled by
 * the user (response 1); a SKU owned and not consumed gives ITEM_ALREADY_OWNED (7).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    private static final Map<String, Purchase> paying = new ConcurrentHashMap<>();
    private static final Map<String, SkuDetails> details = new ConcurrentHashMap<>();
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next billing flow for the purchase's SKU pays with it; details, when given, describe the SKU. */
    public static void setPurchase(Purchase purchase, SkuDetails skuDetails) {
        paying.put(purchase.getSku(), purchase);
        if (skuDetails != null) {
            details.put(skuDetails.getSku(), skuDetails);
        }
    }

    /** Test hook: the account owns this purchase, not yet consumed. */
    public static void setOwned(Purchase purchase) {
        owned.add(purchase);
    }

    public BillingResult startConnection() {
        ready = true;
        return new BillingResult(0, "");
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Starts the flow; its outcome reaches the listener on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, String sku, String skuType) {
        if (!ready) {
            return new BillingResult(-1, "Service disconnected");
        }
        if (sku == null || sku.isEmpty()) {
            return new BillingResult(5, "SKU missing");
        }
        final BillingResult result;
        final List<Purchase> bought;
        if (find(sku) != null) {
            result = new BillingResult(7, "Item already owned");
            bought = null;
        } else if (paying.containsKey(sku)) {
            Purchase purchase = paying.remove(sku);
            owned.add(purchase);
            result = new BillingResult(0, "");
            bought = Collections.singletonList(purchase);
        } else {
            result = new BillingResult(1, "User canceled");
            bought = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result, bought));
        return new BillingResult(0, "");
    }

    public List<Purchase> queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.isAutoRenewing() == SkuType.SUBS.equals(skuType)) {
                list.add(purchase);
            }
        }
        return list;
    }

    public List<SkuDetails> querySkuDetails(List<String> skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            if (details.containsKey(sku)) {
                list.add(details.get(sku));
            }
        }
        return list;
    }

    /** Consumes the owned purchase with this token; 8 (ITEM_NOT_OWNED) when there is none. */
    public BillingResult consume(String purchaseToken) {
        if (!ready) {
            return new BillingResult(-1, "Service disconnected");
        }
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                return new BillingResult(0, "");
            }
        }
        return new BillingResult(8, "Item not owned");
    }

    private static Purchase find(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
