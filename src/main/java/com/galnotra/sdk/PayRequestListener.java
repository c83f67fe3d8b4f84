/*
 * Base listener that turns a pay server response into a single onPayResult call for subclasses.
 * The purchase and request parameters are held in fields set through setPurchase and setParams,
 * and are passed back with every result. A response counts as a success only when it parses,
 * reports success and a purchase has been set. In that case the order IDs listed under
 * transactions in its data are collected and passed along.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求回调监听器
 */
public abstract class PayRequestListener implements PayRequestParser.PayResponseListener {

    private static final String TAG = "PayRequestListener";

    private Map<String,String> params;
    private Purchase purchase;

    PayRequestListener() {}

    /**
     * @param transactionsObj json transactions json 对象
     * @return 交易订单号
     */
    private Set<String> parseTransactions(JSONObject transactionsObj) {
        // Returns null when the data object or the purchase is null, and an empty set when the
        // transactions key is missing or its array is empty. Empty strings are skipped, and so are
        // entries that fail to read, which log a warning.
        Set<String> transactions = null;
        if (transactionsObj != null && purchase != null) {
            transactions = new HashSet<>();
            // 将订单号列表存入
            if (transactionsObj.has("transactions")) {
                JSONArray transactionArray = transactionsObj.optJSONArray("transactions");
                if (transactionArray != null && transactionArray.length() > 0) {
                    for (int i = 0; i < transactionArray.length(); i++) {
                        try {
                            String orderId = transactionArray.getString(i);
                            if (!TextUtils.isEmpty(orderId)) {
                                transactions.add(orderId);
                            }
                        } catch (JSONException e) {
                            LogUtils.w(TAG, "warning:", e);
                        }
                    }
                }
            }
        }
        return transactions;
    }

    /**
     * Both fields are read only when a response or error arrives, so they must be set before then
     * to be reported.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * 解析 PayRequestParser.PayResponse
     * @param extras 回调自定义信息
     */
    @Override
    public final void onPayResponse(int code, String body, Bundle extras) {
        LogUtils.d(TAG, "recv data = " + body);
        JSONObject dataJSONObj = null;
        int retVal = -1;
        Set<String> transactions = null;

        PayRequestParser.PayResponse payResponse = PayRequestParser.PayResponse.parse(body);
        // An unparseable body reports failure with -1, and a parsed failure reports the server's
        // own code; neither carries transactions.
        if (payResponse == null) {
            onPayResult(purchase, params, extras, false, -1, transactions);
            return;
        }
        if (!payResponse.isSuccess()) {
            retVal = payResponse.getCode();
            onPayResult(purchase, params, extras, false, retVal, transactions);
            return;
        }
        retVal = 0;
        dataJSONObj = payResponse.getData();
        if (purchase != null) {
            transactions = parseTransactions(dataJSONObj);
            onPayResult(purchase, params, extras, true, retVal, transactions);
        } else {
            onPayResult(purchase, params, extras, false, -1, transactions);
        }
    }

    @Override
    public final void onPayError(int code, Exception e, Bundle extras) {
        // Transport errors always report -1; the error code and exception are not passed on.
        onPayResult(purchase, params, extras, false, -1,null);
    }

    /**
     * 支付结果回调方法，由子类重写
     *
     * @param purchase 商品对象
     * @param params 请求参数
     * @param extras 自定义参数
     * @param success 请求是否成功
     * @param code 返回错误码
     * @param transactions 本次请求相关的有效交易订单号列表
     */
    public abstract void onPayResult(Purchase purchase, Map<String,String> params, Bundle extras, boolean success, int code, Set<String> transactions);
}
