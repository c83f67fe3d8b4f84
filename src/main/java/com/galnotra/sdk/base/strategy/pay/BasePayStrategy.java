/*
 * Base of the payment methods. A caller sets the item type, merges init info into payParams, and
 * then calls pay(). The subclass reports back through notifyPayResult. The finished flag makes
 * that report one-shot, so the first result reaches the PayListener and later ones are dropped.
 */
package com.galnotra.sdk.base.strategy.pay;

import android.app.Activity;

import com.galnotra.sdk.common.constant.PayType;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay channel: set the item and pay info, pay(), and the listener gets the one result.
 */
public abstract class BasePayStrategy {
    public interface PayListener {
        void onPaySuccess(int errCode, Map<String, String> responseMap, BasePayStrategy strategy);

        void onPayFailed(int errCode, Map<String, String> errMap, BasePayStrategy strategy);
    }

    protected final Activity activity;
    protected final Map<String, String> payParams = new HashMap<>();
    /**
     * Stays 1 until setItemType changes it.
     */
    protected int itemType = 1;
    private final PayType type;
    private final PayListener listener;
    private boolean finished;

    protected BasePayStrategy(Activity activity, PayType type, PayListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public BasePayStrategy setInitInfo(Map<String, String> info) {
        // Merges into payParams: existing keys are overwritten, and repeated calls add up keys.
        payParams.putAll(info);
        return this;
    }

    public PayType getType() {
        return type;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void pay();

    protected boolean isFinished() {
        return finished;
    }

    /** Only the first result of a pay reaches the listener. */
    public void notifyPayResult(boolean success, int code, Map<String, String> params) {
        if (finished || listener == null) {
            return;
        }
        // The flag is set before the listener runs, so a result reported from inside the listener
        // is ignored.
        finished = true;
        if (success) {
            listener.onPaySuccess(code, params, this);
        } else {
            listener.onPayFailed(code, params, this);
        }
    }
}
