/*
 * Wraps one billing client connection for the purchase flow, SKU and purchase queries, and
 * consumption. Paid purchases wait in a per-instance cache keyed by order id until consumption
 * removes them. reportPurchases posts purchases one at a time to the pay server's "/pay/report"
 * path, with a PurchaseRecordCollector as the handler. Once the index passes the end of the list,
 * it adds the accepted order ids to the static handledOrderIds set, broadcasts gift card and
 * points SKUs, and runs ConsumeOrderTask. Flow results go to the BillingCallback from the latest
 * launchPurchaseFlow, and release ends the connection and removes a queued consume task.
 */
package com.galnotra.sdk.base.strategy.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.BillingCallback;
import com.galnotra.sdk.BillingError;
import com.galnotra.sdk.ConsumeOrderTask;
import com.galnotra.sdk.GiftCardConsumer;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.PayRequestParser;
import com.galnotra.sdk.PurchaseCallbackAdapter;
import com.galnotra.sdk.PurchaseConsumeController;
import com.galnotra.sdk.PurchaseQueryManager;
import com.galnotra.sdk.PurchaseRecordCollector;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the Google billing client: purchase flow, queries, consumption, and the cache of purchases
 * paid but not yet consumed, which is reported to the pay server before it is consumed.
 */
public class GooglePayManager implements BillingClient.PurchasesUpdatedListener {
    private static final String TAG = "GooglePayManager";
    /** Order ids the pay server accepted and that are not consumed yet. */
    private static final Set<String> handledOrderIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * The list is static, so subscriptions added by SubscriptionTask are shared by every manager
     * instance. The copy-on-write list lets readers iterate while tasks add to it.
     */
    private static final List<Purchase> subscriptionList = new CopyOnWriteArrayList<>();

    private final Context context;
    private final BillingClient client;
    private final Handler handler;
    /**
     * Holds purchases waiting for consumption, keyed by order id. Insertion order is kept, so
     * consumeTask reports them in the order they were first added. Re-adding an order id replaces
     * the purchase but keeps its first position.
     */
    private final Map<String, Purchase> cache = Collections.synchronizedMap(new LinkedHashMap<String, Purchase>());
    private BillingCallback purchaseListener;
    /**
     * Reports a snapshot of the cache from index 0, with fresh empty collections and no callback
     * or receipts. Copying the values keeps later cache changes out of a report that is already
     * under way.
     */
    private final Runnable consumeTask = new Runnable() {
        @Override
        public void run() {
            reportPurchases(new ArrayList<>(cache.values()), new HashSet(), new ArrayList(),
                    new ArrayList(), 0, null, null);
        }
    };

    public GooglePayManager(Context context, BillingCallback setupCallback) {
        // Keeps the application context, so the manager does not hold on to the activity it was
        // built with.
        this.context = context.getApplicationContext();
        handler = ModuleManager.getInstance().getThreadManager().getMainHandler();
        client = new BillingClient(this);
        // The connection starts here, and the setup callback gets the response code wrapped in a
        // BillingError, whether it succeeded or not.
        BillingResult result = client.startConnection();
        if (setupCallback != null) {
            setupCallback.onBillingSetupFinished(new BillingError(result.getResponseCode()));
        }
    }

    public static Set<String> getHandledOrderIds() {
        return handledOrderIds;
    }

    public static List<Purchase> getSubscriptionList() {
        return subscriptionList;
    }

    /** Handled subscriptions are not taken up again. */
    public static boolean shouldHandleSubscriptions() {
        // Returns false unconditionally, whatever subscriptionList holds.
        return false;
    }

    public static boolean isSubscription(Purchase purchase) {
        // Any auto-renewing purchase counts as a subscription.
        return purchase.isAutoRenewing();
    }

    public boolean launchPurchaseFlow(Activity activity, String sku, String skuType, BillingCallback listener,
                                      String payload) {
        LogUtils.d(TAG, "launchPurchaseFlow " + sku + " payload " + payload);
        // Only the latest listener is kept, so a second flow launched before the first one ends
        // sends both results to the second listener. The boolean only says the flow launched with
        // code 0, not that anything was bought.
        purchaseListener = listener;
        return client.launchBillingFlow(activity, sku, skuType).getResponseCode() == 0;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Updates that arrive before any flow set a listener are dropped.
        if (purchaseListener == null) {
            return;
        }
        // Code 0 passes the purchases as a success, and 1 goes to the cancel path. Every other
        // code is a failure with a null third argument.
        if (result.getResponseCode() == 0) {
            purchaseListener.onPurchasesUpdated(result, purchases);
        } else if (result.getResponseCode() == 1) {
            purchaseListener.onPurchasesCancelled(purchases);
        } else {
            purchaseListener.onPurchasesFailed(result, purchases, null);
        }
    }

    public void querySkuDetails(String sku, BillingCallback callback) {
        // Asks about one SKU and hands the client's answer straight to the callback on the calling
        // thread.
        callback.fillSkuDetails(client.querySkuDetails(Collections.singletonList(sku)));
    }

    /** Gives every owned purchase (subscriptions included) and the subscriptions apart. */
    public void queryPurchases(BillingCallback callback) {
        List<Purchase> subs = client.queryPurchases(BillingClient.SkuType.SUBS);
        // In-app purchases come first, then subscriptions. The status is 0 when the client is
        // ready after both queries, otherwise -1.
        List<Purchase> all = new ArrayList<>(client.queryPurchases(BillingClient.SkuType.INAPP));
        all.addAll(subs);
        callback.onPurchasesQueried(client.isReady() ? 0 : -1, all, subs);
    }

    public void consumePurchase(Purchase purchase, PurchaseQueryManager.PurchaseResultCallback callback) {
        // Sends a single purchase through the list path, adapting the result callback to a list
        // listener.
        consumePurchases(Collections.singletonList(purchase), new PurchaseCallbackAdapter(this, callback));
    }

    public void consumePurchases(List<Purchase> purchases, PurchaseQueryManager.PurchaseQueryListener callback) {
        List<Purchase> consumed = new ArrayList<>();
        List<BillingError> errors = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Consumes one purchase at a time on the calling thread. Codes 0 and 8 both drop the
            // order from the cache, but only 0 counts as consumed, so 8 is still listed as an
            // error. For example, results 0, 8 and 5 give one consumed, two errors and two cache
            // removals.
            int code = client.consume(purchase.getPurchaseToken()).getResponseCode();
            if (code == 0 || code == 8) {
                cache.remove(purchase.getOrderId());
            }
            if (code == 0) {
                consumed.add(purchase);
            } else {
                errors.add(new BillingError(code));
            }
        }
        LogUtils.d(TAG, "consumed " + consumed.size() + ", failed " + errors.size());
        if (callback != null) {
            callback.onPurchasesResult(consumed, errors);
        }
    }

    public void addPurchase(Purchase purchase) {
        // Keyed by order id, so adding the same order twice keeps one entry.
        cache.put(purchase.getOrderId(), purchase);
    }

    public void removeOrderId(String orderId) {
        // Only the static handled set changes; the per-instance cache is left as it is.
        handledOrderIds.remove(orderId);
    }

    public List<String> getUnhandledOrderIds() {
        // Returns a copy of the cache's keys, so a caller changing the list does not touch the
        // cache.
        return new ArrayList<>(cache.keySet());
    }

    /** Reports the cached purchases to the pay server, then consumes those it accepted. */
    public void consumeCachedPurchases() {
        // Removing the task first leaves at most one queued run of consumeTask on the main
        // handler, however often this is called.
        cancelConsumeTask();
        handler.post(consumeTask);
    }

    public void cancelConsumeTask() {
        handler.removeCallbacks(consumeTask);
    }

    public void refreshUnhandledPurchases(boolean consumeNow) {
        // Runs the controller at once on the calling thread, passing consumeNow through unchanged.
        new PurchaseConsumeController(this, consumeNow).run();
    }

    /** The game took these gift card or points goods (with their receipts): report and consume their purchases. */
    public void consumeGoods(String[] goods, String[] receipts) {
        // Queries owned purchases first. GiftCardConsumer receives them with the goods and
        // receipts, starting from an empty map and an empty list.
        queryPurchases(new GiftCardConsumer(this, new HashMap(), goods, new ArrayList(), null, receipts));
    }

    public void release() {
        cancelConsumeTask();
        // Drops any queued consumeTask before the connection ends.
        client.endConnection();
    }

    /**
     * Used by both reportPurchases and GooglePayStrategy.notifyServer. It puts the purchase's
     * original JSON and signature under purchase_data and signature, and callers add their own
     * keys to the returned map.
     */
    static Map<String, String> purchaseParams(Purchase purchase) {
        Map<String, String> params = new HashMap<>();
        params.put("purchase_data", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        return params;
    }

    /**
     * Reports purchases one by one from index retryCount (receipts, when given, go along); at the end the
     * gift card (type 19) and points (type 20) SKUs the server named are broadcast and the accepted orders consumed.
     */
    public void reportPurchases(final List purchases, final Set handledOrders,
                                       final List giftCardList, final List pointsList, int retryCount,
                                       final PurchaseQueryManager.PurchaseQueryListener callback, String[] receipts) {
        // Null entries are skipped, so a list of only nulls goes straight to the finishing step.
        // For example, [null, p] with retryCount 0 reports p at index 1.
        while (retryCount < purchases.size() && purchases.get(retryCount) == null) {
            retryCount++;
        }
        if (retryCount < purchases.size()) {
            Purchase purchase = (Purchase) purchases.get(retryCount);
            // Each call sends at most one request and returns. The collector holds the list, the
            // index and the shared collections.
            PurchaseRecordCollector collector = new PurchaseRecordCollector(this, giftCardList, pointsList,
                    handledOrders, purchases, retryCount, callback, receipts);
            Map<String, String> params = purchaseParams(purchase);
            if (receipts != null) {
                // The receipts go along comma-joined with each purchase of the report.
                params.put("receipts", TextUtils.join(",", receipts));
            }
            collector.setParams(params);
            collector.setPurchase(purchase);
            PayRequestParser.post("/pay/report", params, null, collector);
            return;
        }
        // The finishing step runs on the main handler. Accepted orders join the static set before
        // the broadcasts and before ConsumeOrderTask runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handledOrderIds.addAll(handledOrders);
                broadcastGoods(19, giftCardList);
                broadcastGoods(20, pointsList);
                new ConsumeOrderTask(GooglePayManager.this, handledOrders, purchases, callback).run();
            }
        });
    }

    private void broadcastGoods(int type, List<String> skus) {
        // An empty list sends no broadcast.
        if (skus.isEmpty()) {
            return;
        }
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(context));
        // Limits the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("goods_skus", skus.toArray(new String[0]));
        context.sendBroadcast(intent);
    }

    /** Keeps a subscription that was notified in the shared subscription list. */
    public static class SubscriptionTask {
        private Purchase purchase;

        public SubscriptionTask setPurchase(Purchase purchase) {
            this.purchase = purchase;
            return this;
        }

        public void execute() {
            // Skips a purchase the list already holds by equals, so the same purchase is kept
            // once.
            if (purchase != null && !subscriptionList.contains(purchase)) {
                subscriptionList.add(purchase);
            }
        }
    }
}
