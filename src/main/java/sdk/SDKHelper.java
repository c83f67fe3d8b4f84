/*
 * Exposes the SDK facade as static methods, so callers need no instance. Each method fetches the
 * singleton through SDKInterface.getInstance(), forwards its arguments unchanged, and returns the
 * facade's result where there is one. The only extra logic is a null check in onConsumeGoods and a
 * static Bundle slot that setExtraData and getExtraData set and read without reaching the facade.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.json.JSONObject;

import sh.lilithgame.hgame.tools.HgameInterface;

public class SDKHelper {
    //调用SDKInterface的静态桥
    private static String TAG = SDKHelper.class.getSimpleName();

    /**
     * Static, so one Bundle is shared by the whole process. It stays null until setExtraData is
     * called, and each call replaces the previous reference.
     */
    protected static Bundle mExtraData;

    public static void initApp(Application app) {
        SDKInterface.getInstance().initApp(app);
    }

    public static void showPrivacy(Bundle params, Activity act, HgameInterface jInterface) {
        SDKInterface.getInstance().showPrivacy(params, act, jInterface);
    }

    /**
     * Also reached from the observer's protocol-view callback when the user agrees, so login can
     * start from either path.
     */
    public static void login(Activity act) {
        SDKInterface.getInstance().login(act);
    }

    /**
     * The value named orderId here fills the facade's pInfo parameter; only the name differs, and
     * the value passes through as is.
     */
    public static void pay(Activity act, String sku, String orderId) {
        SDKInterface.getInstance().pay(act, sku, orderId);
    }

    public static void thirdPartyPay(Activity act, JSONObject params) {
        SDKInterface.getInstance().thirdPartyPay(act, params);
    }
    public static void callThirdPartyCharge(Activity act) {
        SDKInterface.getInstance().callThirdPartyCharge(act);
    }

    /**
     * With the base implementation this returns immediately, and the data arrives later through
     * the native "getDeviceInfo" callback.
     */
    public static void getDeviceInfo() {
        SDKInterface.getInstance().getDeviceInfo();
    }

    public static void showFaq(Activity act, Bundle params) {
        SDKInterface.getInstance().showFaq(act, params);
    }

    public static void showConversation(Activity act, Bundle params) {
        SDKInterface.getInstance().showConversation(act, params);
    }

    public static void showTerms(Activity act) {
        SDKInterface.getInstance().showTerms(act);
    }

    public static void switchOrLink(Activity activity) {
        SDKInterface.getInstance().switchOrLink(activity);
    }

    public static void onApplicationTerminate() {
        SDKInterface.getInstance().onApplicationTerminate();
    }

    public static void attachBaseContext(Context context) {
        SDKInterface.getInstance().attachBaseContext(context);
    }

    /**
     * The varargs array is handed on as it is, so callers may pass no extra values, several
     * values, or an explicit String[].
     */
    public static void reportRevenue(String orderNo, String productName, String currencyType, double revenue, String... extra) {
        SDKInterface.getInstance().reportRevenue(orderNo, productName, currencyType, revenue, extra);
    }

    public static void report(String eventName, String parameterKey, String... parameterValue) {
        SDKInterface.getInstance().report(eventName, parameterKey, parameterValue);
    }

    public static void reportToLilithImmediate(String eventName, String... parameterValue) {
        SDKInterface.getInstance().reportToLilithImmediate(eventName, parameterValue);
    }

    public static void setConversationExtraInfo(Bundle params) {
        SDKInterface.getInstance().setConversationExtraInfo(params);
    }

    public static void onCreate(Bundle savedInstanceState) {
        SDKInterface.getInstance().onCreate(savedInstanceState);
    }

    public static void onDestroy() {
        SDKInterface.getInstance().onDestroy();
    }

    public static void onResume() {
        SDKInterface.getInstance().onResume();
    }

    public static void onPause() {
        SDKInterface.getInstance().onPause();
    }

    public static void onNewIntent(Intent intent) {
        SDKInterface.getInstance().onNewIntent(intent);
    }

    public static void onRestart() {
        SDKInterface.getInstance().onRestart();
    }

    public static void onStart() {
        SDKInterface.getInstance().onStart();
    }

    public static void onStop() {
        SDKInterface.getInstance().onStop();
    }

    public static void onKeyUp(int keyCode, KeyEvent event) {
        SDKInterface.getInstance().onKeyUp(keyCode, event);
    }

    /**
     * This helper's name is plural, while the facade method it calls is onRequestPermissionResult.
     * Following Android's contract, grantResults lines up index by index with permissions.
     */
    public static void  onRequestPermissionsResult(int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {
        SDKInterface.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void shareToFriend(Bundle bundle) {
        SDKInterface.getInstance().shareToFriend(bundle);
    }

    public static void shareToWechat(Bundle bundle) {
        SDKInterface.getInstance().shareToWechat(bundle);
    }

    public static void shareToQQ(Bundle bundle) {
        SDKInterface.getInstance().shareToQQ(bundle);
    }

    public static void genShareQRCode(Bundle bundle) {
        SDKInterface.getInstance().genShareQRCode(bundle);
    }

    public static void setLilithSDKInfo(Bundle sdkInfo) {
        SDKInterface.getInstance().setLilithSDKInfo(sdkInfo);
    }

    /**
     * Returns the facade's flag; with the base defaults this is false, just as getDeviceScore
     * below gives -1.
     */
    public static boolean getSdkDebugSwitch() {
        return SDKInterface.getInstance().getSdkDebugSwitch();
    }

    public static void querySku(String[] sku) {
        SDKInterface.getInstance().querySku(sku);
    }

    /**
     * Forwards only when both arrays are non-null; if either is null the call is dropped silently.
     * A caller with nothing to consume on one side must pass an empty array, not null.
     */
    public static void onConsumeGoods(String[] goods, String[] pointsGoods) {
        if (goods != null && pointsGoods != null) {
            SDKInterface.getInstance().onConsumeGoods(goods, pointsGoods);
        }
    }

    public static void queryChannelCash() {
        SDKInterface.getInstance().queryChannelCash();
    }

    /**
     * Stores the caller's Bundle reference itself, so later changes to that Bundle show through
     * getExtraData.
     */
    public static void setExtraData(Bundle bundle) {
        mExtraData = bundle;
    }

    public static Bundle getExtraData() {
        return mExtraData;
    }

    public static void bindLoginType(String loginType) {
        SDKInterface.getInstance().bindLoginType(loginType);
    }

    public static void startIdCertification() {
        SDKInterface.getInstance().startIdCertification();
    }

    public static void reportMsgToAliCloud(String msg) {
        SDKInterface.getInstance().reportMsgToAliCloud(msg);
    }

    public static int getDeviceScore() {
        return SDKInterface.getInstance().getDeviceScore();
    }

    public static void reportOnCreate() {
        SDKInterface.getInstance().reportOnCreate();
    }
}
