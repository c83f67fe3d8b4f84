/*
 * Acts on the outcome of notifying the server about one purchase. On success it runs the flow's
 * success hook and then branches on the returned order IDs. If the purchase's order ID is in the
 * set, it consumes the purchase directly. Otherwise it reports a zero error to the callback and
 * queues the purchase for cached consumption. On failure it runs the failure hook.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Set;

/**
 * 处理通知服务器的结果
 */
class PurchaseNotifyTask implements Runnable {
    final PayFlowContext flowContext;
    final boolean success;
    final Purchase purchase;
    final Set orderIds;

    PurchaseNotifyTask(PayFlowContext flowContext, boolean success, Purchase purchase, Set orderIds) {
        this.flowContext = flowContext;
        this.success = success;
        this.purchase = purchase;
        this.orderIds = orderIds;
    }

    @Override
    public void run() {
        if (success) {
            if (flowContext.onSuccess != null) {
                flowContext.onSuccess.run();
            }
            PayEventTracker.getInstance().track("notify_success", purchase.getOrderId(), flowContext.strategy.getPayParams().get("context"));
            LogUtils.d("GooglePayStrategy", ">>> notify_success >>>");
            if (flowContext.strategy.getPayManager() != null &&
                    orderIds != null && (purchase != null && orderIds.contains(purchase.getOrderId()))) {
                // The purchase is handed to consumption before its order ID is removed from the
                // manager.
                flowContext.strategy.getPayManager().consumePurchase(purchase, flowContext.callback);
                flowContext.strategy.getPayManager().removeOrderId(purchase.getOrderId());
            } else {
                // An order ID missing from the set, or a null set, means no direct consume here.
                // The callback gets BillingError(0), and the purchase joins the manager's cache,
                // which is then consumed.
                if (flowContext.callback != null) {
                    flowContext.callback.onPurchaseResult(purchase, new BillingError(0));
                }
                if (flowContext.strategy.getPayManager() != null) {
                    flowContext.strategy.getPayManager().addPurchase(purchase);
                    flowContext.strategy.getPayManager().consumeCachedPurchases();
                }
            }
        } else {
            PayEventTracker.getInstance().track("notify_fail", purchase.getOrderId(), flowContext.strategy.getPayParams().get("context"));
            LogUtils.d("GooglePayStrategy", ">>> notify_fail >>>");
            if (flowContext.onFail != null) {
                flowContext.onFail.run();
            }
        }
    }
}
