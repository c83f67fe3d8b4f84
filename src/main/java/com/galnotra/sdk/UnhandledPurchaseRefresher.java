/*
 * Handles a query for purchases that were never processed. On response 0 it appends any
 * subscriptions to the manager's shared subscription list and adds each non-null purchase to the
 * cache of the controller's manager. It consumes that cache right away when the controller's
 * consumeNow flag is set.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;
import java.util.Set;

class UnhandledPurchaseRefresher extends BillingCallback {
    final PurchaseConsumeController owner;

    UnhandledPurchaseRefresher(PurchaseConsumeController controller) {
        owner = controller;
    }

    @Override
    public void onPurchasesQueried(int responseCode, List<Purchase> purchaseList, List<Purchase> subsList) {
        // Any other response code leaves everything unchanged.
        if (responseCode == 0) {
            if (subsList != null && !subsList.isEmpty()) {
                LogUtils.d("GooglePayManager", "refreshUnHandledPurchase >>> subsList  " + subsList.size());
                GooglePayManager.getSubscriptionList().addAll(subsList);
            }
            if (purchaseList != null && !purchaseList.isEmpty()) {
                final Set orderIds = GooglePayManager.getHandledOrderIds();
                final boolean shouldHandleSubscription = GooglePayManager.shouldHandleSubscriptions();
                // A subscription is skipped only when subscription handling is off and its order
                // ID is already handled. Every other purchase, subscription or not, is cached.
                for (Purchase purchase : purchaseList) {
                    if (purchase != null) {
                        if (GooglePayManager.isSubscription(purchase)) {
                            if (!shouldHandleSubscription && orderIds.contains(purchase.getOrderId())) {
                                LogUtils.d("GooglePayManager", "should not HandleSubscriptions >>> ");
                                continue;
                            }
                            owner.manager.addPurchase(purchase);
                        } else {
                            owner.manager.addPurchase(purchase);
                        }
                        LogUtils.d("GooglePayManager",
                                "refreshUnHandledPurchase >>> 缓存本地定时消费  end >>> " + purchase.toString());
                    }
                }
                // Without consumeNow the purchases are only cached here.
                if (owner.consumeNow) {
                    owner.manager.consumeCachedPurchases();
                }
            } else {
                LogUtils.d("GooglePayManager", "refreshUnHandledPurchase >>> purchaseList isnull ");
            }
        }
    }
}
