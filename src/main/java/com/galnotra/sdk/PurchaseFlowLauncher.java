/*
 * Starts the Google purchase flow for the strategy's current item, after reporting the item ID
 * joined to the tag, along with the formatted pay context.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

/**
 * 支付向Google服务器发请求线程
 */
public class PurchaseFlowLauncher implements Runnable {
	final GooglePayStrategy strategy;
	final String tag;
	final String payload;

	public PurchaseFlowLauncher(GooglePayStrategy googlePayStrategy, String reportTag, String developPayload) {
		strategy = googlePayStrategy;
		tag = reportTag;
		payload = developPayload;
	}

	@Override
	public void run() {
		if (strategy.getPayManager() != null) {
			// Pay type 2 selects a subscription; every other type is treated as an in-app item.
			String skuType = strategy.getPayType() == 2
				? BillingClient.SkuType.SUBS
				: BillingClient.SkuType.INAPP;
			String context =
				PayContextFormatter.format(strategy.getPayParams()
					.get("context"));
			String sku = strategy.getPayParams()
				.get("pay_item_id");
			AnalyticsReporter.getInstance().report(sku + "-" + tag, context);
			boolean isSuccess =
				strategy.getPayManager().launchPurchaseFlow(
					strategy.getActivity(),
					sku,
					skuType,
					strategy.billingUpdateListener,
					payload);
			// If the flow cannot be launched, the payment fails with -45 and the pay manager is
			// released. With no pay manager at all, the failure code is -1.
			if (!isSuccess) {
				strategy.notifyPayResult(false, -45, strategy.getPayParams());
				strategy.getPayManager().release();
			}
		} else {
			strategy.notifyPayResult(false, -1, strategy.getPayParams());
		}
	}
}
