/*
 * Handles Google Play payment. pay() creates a new GooglePayManager with billingUpdateListener as
 * its setup callback, shows a loading dialog, and posts a PurchaseFlowLauncher carrying the
 * payParams "context" value. notifyServer starts with a SKU details lookup, and
 * PurchaseDetailsFiller completes it with the request params and a PayFlowContext that holds the
 * callbacks. notifyPayResult closes the dialog and, for the first result only, posts
 * PurchaseErrorHandler before the base class delivers the result.
 */
package com.galnotra.sdk.base.strategy.pay.google;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.BillingCallback;
import com.galnotra.sdk.GooglePayBillingListener;
import com.galnotra.sdk.GooglePayCancelListener;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.PayFlowContext;
import com.galnotra.sdk.PurchaseDetailsFiller;
import com.galnotra.sdk.PurchaseErrorHandler;
import com.galnotra.sdk.PurchaseFlowLauncher;
import com.galnotra.sdk.PurchaseQueryManager;
import com.galnotra.sdk.R;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.common.constant.PayType;

import java.util.Map;

/**
 * Google Play pay: launches the billing flow, notifies the pay server of each purchase and consumes it.
 */
public class GooglePayStrategy extends BasePayStrategy {
    /**
     * The listener is created with the strategy, so it already exists when pay() passes it to the
     * manager.
     */
    public final BillingCallback billingUpdateListener = new GooglePayBillingListener(this);
    /**
     * Null until pay() runs, and replaced on every pay().
     */
    private GooglePayManager payManager;
    private LoadingDialog dialog;

    public GooglePayStrategy(Activity activity, PayListener listener) {
        super(activity, PayType.TYPE_GOOGLE, listener);
    }

    public Map<String, String> getPayParams() {
        return payParams;
    }

    public GooglePayManager getPayManager() {
        return payManager;
    }

    public int getPayType() {
        // Gives the base class's itemType, which is 1 unless setItemType changed it.
        return itemType;
    }

    @Override
    public void pay() {
        payManager = new GooglePayManager(activity, billingUpdateListener);
        dialog = new LoadingDialog(activity, true).withMessage(R.string.lilith_sdk_abroad_connecting);
        dialog.setOnCancelListener(new GooglePayCancelListener(this));
        dialog.show();
        // Posting puts off the launch to a later turn of the main handler, after the dialog was
        // shown.
        ModuleManager.getInstance().getThreadManager().getMainHandler()
                .post(new PurchaseFlowLauncher(this, "pay", payParams.get("context")));
    }

    /**
     * Sends the purchase, with its SKU's price, to the pay server; false when there is nothing to send.
     */
    public boolean notifyServer(Purchase purchase,
                                       PurchaseQueryManager.PurchaseResultCallback callback, Runnable onSuccess,
                                       Runnable onFail) {
        // Reads the field once, so the check and the calls below use the same manager.
        GooglePayManager manager = payManager;
        if (manager == null || purchase == null) {
            return false;
        }
        Map<String, String> params = GooglePayManager.purchaseParams(purchase);
        // The context and item id come from payParams, and a missing key is put as null.
        params.put("context", payParams.get("context"));
        params.put("pay_item_id", payParams.get("pay_item_id"));
        // The lookup's answer is handed to PurchaseDetailsFiller, so true means only that the
        // request was built, not that the server accepted the purchase.
        manager.querySkuDetails(purchase.getSku(),
                new PurchaseDetailsFiller(manager, params, purchase, new PayFlowContext(this, callback, onSuccess, onFail)));
        return true;
    }

    @Override
    public void notifyPayResult(boolean success, int code, Map<String, String> params) {
        // The dialog closes on every result, including ones the base class will ignore.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // This is checked before super, which sets finished, so PurchaseErrorHandler is posted for
        // the first result only.
        if (!isFinished()) {
            ModuleManager.getInstance().getThreadManager().getMainHandler()
                    .post(new PurchaseErrorHandler(this, success, code));
        }
        super.notifyPayResult(success, code, params);
    }
}
