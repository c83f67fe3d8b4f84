/*
 * Stand-in for Google Play billing's Purchase: the purchase JSON that Play signs (orderId, productId,
 * purchaseToken, purchaseState 1 = purchased / 2 = pending, acknowledged, autoRenewing) and its signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        // A missing purchaseToken falls back to the order ID in this stub, where Google Play
        // billing gives an empty string.
        return json.optString("purchaseToken", getOrderId());
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", 1);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
