/*
 * Pay request listener used during purchase reporting. Each result adds the SKUs it finds to the
 * gift-card and points lists and records successful transactions as handled orders. It then calls
 * the manager's report step again with the same shared collections and the retry count raised by
 * one.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRecordCollector extends PayRequestListener {
    final GooglePayManager gpManager;
    final List giftCardList;
    final List pointsList;
    final Set handledOrders;
    final List purchases;
    final int retryCount;
    final PurchaseQueryManager.PurchaseQueryListener callback;
    final String[] receipts;

    public PurchaseRecordCollector(GooglePayManager gpManager, List giftCardList, List pointsList, Set handledOrders, List purchases, int retryCount, PurchaseQueryManager.PurchaseQueryListener callback, String[] receipts) {
        this.gpManager = gpManager;
        this.giftCardList = giftCardList;
        this.pointsList = pointsList;
        this.handledOrders = handledOrders;
        this.purchases = purchases;
        this.retryCount = retryCount;
        this.callback = callback;
        this.receipts = receipts;
    }

    @Override
    public void onPayResult(Purchase purchase, Map<String, String> params, Bundle extras, boolean success, int code, Set<String> transactions) {
        if (transactions != null) {
            if(transactions.size() > 0) {
                // Each transaction string is parsed as a JSON object. A google_gift_card value
                // goes to the gift-card list and a google_points_product value to the points list.
                // Blank values are skipped, and strings that are not JSON are logged and skipped.
                for (String str : transactions) {
                    try {
                        JSONObject json = new JSONObject(str);
                        if(json.has("google_gift_card") == true){
                            String sku = json.getString("google_gift_card");
                            if(!TextUtils.isEmpty(sku)){
                                giftCardList.add(sku);
                            }
                        }
                        if(json.has("google_points_product") == true){
                            String sku = json.getString("google_points_product");
                            if(!TextUtils.isEmpty(sku)){
                                LogUtils.d("GooglePayManager", ">>> google_points_product ++");
                                pointsList.add(sku);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.d("GooglePayManager", e.toString());
                    }
                }
            }
        }
        // Transactions join the handled set only on success, while the SKUs above are collected
        // whatever the outcome.
        if (success && transactions != null) {
            if (handledOrders != null) {
                handledOrders.addAll(transactions);
            }
        }
        // The report step is called again whether the request succeeded or not, with the count one
        // higher: a report started at 0 continues here with 1.
        gpManager.reportPurchases(purchases, handledOrders, giftCardList, pointsList, retryCount+1, callback,receipts);
    }
}
