/*
 * Runs as a task that picks, from a list of purchases, those whose order ID appears in a given
 * set, and hands them to the pay manager for consumption in one batch, reporting through the
 * supplied listener.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 筛选出订单号在集合中的商品并消费
 */
public class ConsumeOrderTask implements Runnable {
    final GooglePayManager manager;
    final Set orderIds;
    final List purchases;
    final PurchaseQueryManager.PurchaseQueryListener callback;

    public ConsumeOrderTask(GooglePayManager gpManager, Set orders, List purchaseList, PurchaseQueryManager.PurchaseQueryListener listener) {
        manager = gpManager;
        orderIds = orders;
        purchases = purchaseList;
        callback = listener;
    }

    @Override
    public void run() {
        LogUtils.d("GooglePayManager", "orderList >>> " + orderIds.size());
        List<Purchase> orderList = new ArrayList<>();
        // The raw list is cast to Purchase, and null entries are skipped.
        for (Purchase purchase : (List<Purchase>)purchases) {
            if (purchase != null && (orderIds != null && orderIds.contains(purchase.getOrderId()))) {
                orderList.add(purchase);
                // Each matched order ID is removed from the manager's tracked IDs before the batch
                // is handed over for consumption.
                manager.removeOrderId(purchase.getOrderId());
            }
        }
        manager.consumePurchases(orderList, callback);
    }
}
