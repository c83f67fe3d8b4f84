/*
 * Completes the server request parameters for a purchase once its SKU details are known. It takes
 * price and currency from each detail and adds a device ID, then hands parameters and purchase to
 * the pay listener and posts a finish task to the main thread. A detail that is not an in-app type
 * also starts a subscription task for the purchase.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 设置 RequestParams
 */
public class PurchaseDetailsFiller extends BillingCallback {
    final GooglePayManager manager;
    final Map params;
    final Purchase purchase;
    final PayRequestListener listener;
    public PurchaseDetailsFiller(GooglePayManager manager, Map params, Purchase purchase, PayRequestListener listener) {
        this.manager = manager;
        this.params = params;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public void fillSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails: skuDetailsList) {
                // The price is the micros value divided by 10000, so 1,990,000 micros is stored as
                // "199". With several details, the last one that has a currency sets the values.
                String price_amount_micros = String.valueOf(skuDetails.getPriceAmountMicros());
                String currency = skuDetails.getPriceCurrencyCode();
                if (!TextUtils.isEmpty(price_amount_micros) && !TextUtils.isEmpty(currency)) {
                    String price = String.valueOf(Long.parseLong(price_amount_micros) / 10000);
                    params.put("amount", price);
                    params.put("currency", currency);
                }
                if (!BillingClient.SkuType.INAPP.equals(skuDetails.getType())) {
                    LogUtils.d("GooglePayManager", "skuDetails >>> " + skuDetails.getType());
                    new GooglePayManager.SubscriptionTask().setPurchase(purchase).execute();
                }

            }
        }
        // 设备信息
        String devId2 = DeviceUtils.getAndroidId(ModuleManager.getInstance().getContext());
        if (!TextUtils.isEmpty(devId2)) {
            params.put("device_id2", devId2);
        }
        // 重新更新请求参数
        if (listener != null) {
            listener.setParams(params);
            listener.setPurchase(purchase);
        }
        // The finish task is posted even when the detail list is null, so the flow moves on in
        // every case.
        ModuleManager.getInstance().getThreadManager().getMainHandler().post(new PurchaseFlowFinishTask(this));
    }

}
