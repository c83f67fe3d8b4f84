/*
 * Receives billing client events for one payment strategy and turns them into strategy calls. On a
 * successful update, each returned purchase is sent to the server through the strategy, with
 * success and failure tasks built around this listener. A cancel reports -40. A failure with
 * response 7 cancels the pending consume task and refreshes unhandled purchases before reporting
 * -1, and any other failure reports the billing response code unchanged.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.List;

/**
 * Google 支付监听接口
 */
public class GooglePayBillingListener extends BillingCallback {
    final GooglePayStrategy strategy;

    public GooglePayBillingListener(GooglePayStrategy googlePayStrategy) {
        strategy = googlePayStrategy;
    }

    @Override
    public void onBillingSetupFinished(BillingError error) {
        LogUtils.d("GooglePayStrategy", "onBillingClientSetupFinished fuck success ");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            LogUtils.d("GooglePayStrategy", "购买 >>>  success " + purchases.get(0).toString());
        }
        ((ConfigStore) ModuleManager.getInstance().getManager(0)).refresh();
        LogUtils.d("GooglePayStrategy",
			"onIabPurchaseFinished, response = " + billingResult.getResponseCode() + ", message = " + billingResult
				.getDebugMessage());
        // Only response code 0 leads to server notification; other codes stop after the refresh
        // and the log.
        if (billingResult.getResponseCode() == 0) {

            if (purchases != null) {

                for (Purchase purchase : purchases) {
                    PayEventTracker.getInstance()
                        .track("onPurchases_success ", purchase.getOrderId(), strategy.getPayParams().get("context"));
                    // Fresh success and failure tasks are created for each purchase, each bound to
                    // this listener.
                    final PurchaseSuccessTask purchaseSuccessTask = new PurchaseSuccessTask(this);
                    final PurchaseFailTask purchaseFailTask  = new PurchaseFailTask(this);

                    LogUtils.d("GooglePayStrategy", "通知服务器并消费商品 >>> " + purchase.toString() + " getPurchaseState >>> " + purchase.getPurchaseState());
                    // When notifyServer returns false, the payment is reported as failed with code
                    // -1 straight away.
                    if (!strategy.notifyServer(purchase, null, purchaseSuccessTask, purchaseFailTask))
                        strategy.notifyPayResult(false, -1, strategy.getPayParams());

	            }
        	}
        }
    }

    @Override
    public void onPurchasesCancelled(List<Purchase> purchases) {
        LogUtils.d("GooglePayStrategy", "取消购买");
        if (purchases != null) {
        	PayEventTracker.getInstance()
                    .track("onPurchases_cancel", purchases.get(0).toString(), "");
		}
		strategy.notifyPayResult(false, -40, strategy.getPayParams());
    }

    @Override
    public void onPurchasesFailed(BillingResult billingResult, List<Purchase> purchases, List<SkuDetails> skuDetails) {
        int response = billingResult.getResponseCode();
        String debug = billingResult.getDebugMessage();

		if (purchases != null) {
			PayEventTracker.getInstance()
				.track("onPurchases_failure", purchases.get(0).toString(), "billingResult " + debug);

		}

		// The pending consume task is cancelled before unhandled purchases are queried again with
		// true passed, and the caller sees -1 rather than 7.
		if (response == 7) {
			if (strategy.getPayManager() != null) {
				strategy.getPayManager().cancelConsumeTask();
				strategy.getPayManager().refreshUnhandledPurchases(true);
				LogUtils.d("GooglePayStrategy", "补单中...");
			}
			strategy.notifyPayResult(false, -1, strategy.getPayParams());
			return;
		} else
			strategy.notifyPayResult(false, response, strategy.getPayParams());
    }
}
