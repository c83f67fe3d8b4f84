/*
 * Adapts the game's platform layer to one SDK facade: every overridden method forwards its
 * arguments to the static SDKHelper method of the same name, and returns its result where there is
 * one. Calls that need a UI context pass the inherited mActivity. The exception is showPrivacy,
 * which is given its activity by the caller. The Activity callbacks from onCreate to
 * onActivityResult, and initApp, call the base class first and then SDKHelper, so base handling
 * always comes before the SDK's. The class keeps no state of its own.
 */
package sh.lilithgame.hgame.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONObject;

import sdk.SDKHelper;

import sh.lilithgame.hgame.IPlatform;
import sh.lilithgame.hgame.PermissionUtil;
import sh.lilithgame.hgame.tools.HgameInterface;

public class Platform extends IPlatform {
    @Override
    public void initApp(Application app) {
        super.initApp(app);
        SDKHelper.initApp(app);
    }

    @Override
    public void login() {
        // Uses the inherited mActivity, so the SDK gets whichever activity the base class holds at
        // the moment of the call; the other methods here that take no activity argument work the
        // same way.
        SDKHelper.login(mActivity);
    }

    @Override
    public void showPrivacy(Bundle data, Activity activity, HgameInterface gameInterface) {
        // Unlike the other UI calls, the activity comes from the caller, and the HgameInterface
        // callback is handed through unchanged.
        SDKHelper.showPrivacy(data, activity, gameInterface);
    }

    @Override
    public void pay(String productId, String extSerial) {
        SDKHelper.pay(mActivity, productId, extSerial);
    }

    @Override
    public void thirdPartyPay(JSONObject jO) {
        SDKHelper.thirdPartyPay(mActivity, jO);
    }

    @Override
    public void callThirdPartyCharge() {
        SDKHelper.callThirdPartyCharge(mActivity);
    }

    @Override
    public void showFaq(Bundle b) {
        SDKHelper.showFaq(mActivity, b);
    }

    @Override
    public void showConversation(Bundle b) {
        SDKHelper.showConversation(mActivity, b);
    }

    @Override
    public void showTerms() {
        SDKHelper.showTerms(mActivity);
    }

    @Override
    public void switchOrLink() {
        SDKHelper.switchOrLink(mActivity);
    }

    @Override
    public void getDeviceInfo() {
        SDKHelper.getDeviceInfo();
    }

    @Override
    public void reportRevenue(String tx_id, String tx_type, String currency,
                              double revenue, String... reserved) {
        // The reserved varargs arrive as an array and are forwarded as that same array, so a call
        // with no extra arguments reaches SDKHelper as an empty array.
        SDKHelper.reportRevenue(tx_id, tx_type, currency, revenue, reserved);
    }

    @Override
    public void report(String eventName, String eventValue, String... reserved) {
        SDKHelper.report(eventName, eventValue, reserved);
    }

    @Override
    public void reportToLilithImmediate(String eventName, String... reserved) {
        // Logs under the tag hgame before forwarding, so the event name is in the log even if the
        // SDK call then throws.
        Log.d("hgame", "reportToLilithImmediate:" + eventName);
        SDKHelper.reportToLilithImmediate(eventName, reserved);
    }

    @Override
    public void setConversationExtraInfo(Bundle bundle) {
        SDKHelper.setConversationExtraInfo(bundle);
    }

    @Override
    public void querySku(String[] product_ids) {
        SDKHelper.querySku(product_ids);
    }

    @Override
    public void onConsumeGoods(String[] serials, String[] token) {
        SDKHelper.onConsumeGoods(serials, token);
    }

    @Override
    public void queryChannelCash() {
        SDKHelper.queryChannelCash();
    }

    @Override
    public void shareToFriend(Bundle shareBundle) {
        SDKHelper.shareToFriend(shareBundle);
    }

    @Override
    public void shareToWechat(Bundle shareBundle) {
        SDKHelper.shareToWechat(shareBundle);
    }

    @Override
    public void shareToQQ(Bundle shareBundle) {
        SDKHelper.shareToQQ(shareBundle);
    }

    @Override
    public void genShareQRCode(Bundle shareBundle) {
        SDKHelper.genShareQRCode(shareBundle);
    }

    @Override
    public void setLilithSDKInfo(Bundle info) {
        SDKHelper.setLilithSDKInfo(info);
    }

    @Override
    public boolean getSdkDebugSwitch() {
        // Returns the SDK's value as is; this class adds no default or caching.
        return SDKHelper.getSdkDebugSwitch();
    }

    @Override
    public void bindLoginType(String type) {
        SDKHelper.bindLoginType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class handling runs before the SDK sees the saved state, and each lifecycle
        // override below keeps this super-then-SDK order.
        SDKHelper.onCreate(savedInstanceState);
    }

    @Override
    public void reportOnCreate() {
        super.reportOnCreate();
        SDKHelper.reportOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        SDKHelper.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to three handlers in turn (the base class, then PermissionUtil,
        // then SDKHelper), and each gets the same arrays.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApplicationTerminate() {
        // Unlike the lifecycle callbacks above, no base-class method is called here; only
        // SDKHelper is notified.
        SDKHelper.onApplicationTerminate();
    }

    @Override
    public void startIdCertification() {
        SDKHelper.startIdCertification();
    }

    @Override
    public void reportMsgToAliCloud(String msg) {
        SDKHelper.reportMsgToAliCloud(msg);
    }

    @Override
    public int getDeviceScore() {
        // The score is passed back exactly as SDKHelper returns it, with no range check here.
        return SDKHelper.getDeviceScore();
    }

}
