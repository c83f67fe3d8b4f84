/*
 * Declares the Binder contract through which the main process drives the SDK's service. It covers
 * forwarded lifecycle calls and intents, key events, configuration such as locale and orientation,
 * user queries, purchase bookkeeping and analytics reports. As an IInterface, each call may cross
 * a process boundary, so every method declares RemoteException, which callers must handle when the
 * service's process or binder is gone. Values travel as Bundles, strings, primitives, arrays,
 * lists and maps, which are types a Binder parcel can carry.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The calls the main process makes on the SDK's service (SDKRemoteService).
 */
public interface IRemoteSdkService extends IInterface {
    /**
     * This is the interface token of the Binder contract. Both processes must use this exact
     * string, so it must not change on one side alone.
     */
    String DESCRIPTOR = "com.galnotra.sdk.IRemoteSdkService";

    void setInitConfig(Bundle config) throws RemoteException;

    void setLocale(String language, String country) throws RemoteException;

    void setOrientation(int orientation) throws RemoteException;

    void onActivityCreated(Bundle extra) throws RemoteException;

    void onStart(Bundle extra) throws RemoteException;

    void onStop(Bundle extra) throws RemoteException;

    void onNewIntent(Bundle extra) throws RemoteException;

    void handleIntent(Bundle extra) throws RemoteException;

    long onKeyUp(int keyCode, Bundle extra) throws RemoteException;

    void logException(long threadId, String threadName, Bundle ex) throws RemoteException;

    void log(String className, String methodName, Map<String, String> extras) throws RemoteException;

    List<String> getUnHandledTransactions() throws RemoteException;

    void refreshUnHandledPurchase() throws RemoteException;

    void consumeGoods(String[] goods, String[] receiptDatas) throws RemoteException;

    void closeSDKUI() throws RemoteException;

    void killProcess(long delay) throws RemoteException;

    Bundle queryCurrentUser() throws RemoteException;

    Bundle queryCurrentUserInfo() throws RemoteException;

    boolean isCurrentUserNewReg() throws RemoteException;

    void setAudit(boolean enable) throws RemoteException;

    void clearAutoLogin() throws RemoteException;

    void report(String event, String value, String[] params) throws RemoteException;

    /**
     * These overloads differ only by the leading int platform. A Binder transaction is chosen by
     * code, not by signature, so an implementation must give each overload its own transaction
     * code.
     */
    void report(int platform, String event, String value, String[] params) throws RemoteException;

    void reportWithRevenue(String orderNo, String productName, String currencyType, double currencyAmount,
                           String[] params) throws RemoteException;

    void reportWithRevenue(int platform, String orderNo, String productName, String currencyType,
                           double currencyAmount, String[] params) throws RemoteException;

    void reportRoleInfo(int type, Bundle params) throws RemoteException;

    void reportInit() throws RemoteException;

    void reportGetVersion() throws RemoteException;

    void reportBeginLogin(int loginType, String params) throws RemoteException;

    void reportEndLogin(int loginType, String params, String result, boolean success) throws RemoteException;

    void reportDownload(String url, int fileSize, String startTime, String endTime, boolean success)
            throws RemoteException;

    void reportPrePay() throws RemoteException;

    void reportPayFailed() throws RemoteException;

    void reportPaySuccess() throws RemoteException;

    void reportErrorLog(String log) throws RemoteException;

    void generateQRCode(int width, int height) throws RemoteException;

    /**
     * The result comes back through the callback object rather than a return value, so it can
     * arrive across the process boundary after this call returns.
     */
    void httpGeeTest(int method, Bundle params, RemoteResultCallback callback) throws RemoteException;

    void requestDeviceScore() throws RemoteException;

    void addDiagnoseUrl(Bundle url) throws RemoteException;
}
