/*
 * Receives the result of a purchase query and selects the queried purchases that match a fixed
 * list of SKUs. It passes them to the pay manager's report step with an empty order-ID set, empty
 * gift-card and points lists and a retry count of 0. When nothing is selected, the listener is
 * called at once with null lists.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GiftCardConsumer extends BillingCallback {
    final GooglePayManager manager;
    final Map purchaseMap;
    final String[] skus;
    final List consumedList;
    final PurchaseQueryManager.PurchaseQueryListener callback;
    final String[] receipts;

    public GiftCardConsumer(GooglePayManager gpManager, Map cache, String[] goods, List purchaseList, PurchaseQueryManager.PurchaseQueryListener listener, String[] receiptDatas) {
        manager = gpManager;
        purchaseMap = cache;
        skus = goods;
        consumedList = purchaseList;
        callback = listener;
        receipts = receiptDatas;
    }

    @Override
    public void onPurchasesQueried(int responseCode, List<Purchase> purchases, List<Purchase> subs) {
        if (purchases != null && !purchases.isEmpty()) {
            for (int i = 0; i < purchases.size(); i++) {
                // The map is keyed by SKU, so when two queried purchases share a SKU the later one
                // in the list replaces the earlier.
                purchaseMap.put(purchases.get(i).getSku(), purchases.get(i));
            }
            if (purchaseMap != null) {
                for (String sku: skus) {
                    consumedList.add(purchaseMap.get(sku));
                }
            }
        }
        // This is the list passed to the constructor, so anything it already held keeps this check
        // from returning early.
        if (consumedList.isEmpty()) {
            LogUtils.d("GooglePayManager", ">>> realConsumeUnHandledGiftcardPurchased purchaseList is null >>> ");
            if (callback != null) {
                callback.onPurchasesResult(null, null);
            }
            return;
        }
        HashSet orderIds = new HashSet();
        manager.reportPurchases(consumedList, orderIds, new ArrayList(), new ArrayList(), 0, callback, receipts);
    }
}
