/*
 * Provides the base SDK facade: a lazily created singleton whose concrete class is loaded by
 * reflection. It has default no-op or fixed-value versions of login, pay, share, report and
 * Activity lifecycle hooks, which a subclass overrides. Because it extends Observer, every
 * instance carries the SDK callback observer that forwards results to native code. The only method
 * with real work, getDeviceInfo, gathers screen and device facts on a background thread and posts
 * them as a JSON string through JavaInterface.nativeMsgCallback. getActivity and getApplication
 * give subclasses the current Activity and Application held by the Platform singleton.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import sh.lilithgame.hgame.JavaInterface;
import sh.lilithgame.hgame.NotchScreenHandler;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.HDeviceUtils;
import sh.lilithgame.hgame.tools.HgameInterface;

public class ISDKInterface extends Observer{
    private static String TAG = ISDKInterface.class.getSimpleName();
    /**
     * Holds the single instance built by getInstance; being protected, subclasses can also read or
     * assign it.
     */
    protected static ISDKInterface sInstance;

    /**
     * On the first call this loads sdk.SDKInterface by name and invokes its public no-argument
     * constructor, and later calls return the same object. If loading, construction or the cast
     * fails, the error is logged, sInstance stays null, null is returned, and the next call tries
     * the load again.
     */
    public static ISDKInterface getInstance() {
        if (sInstance == null) {
            try
            {
                // The cast requires sdk.SDKInterface to extend ISDKInterface; a ClassCastException
                // is caught by the Exception handler below like any other failure.
                sInstance = (ISDKInterface) Class.forName("sdk.SDKInterface").getConstructor().newInstance();
            }
            catch (Exception e)
            {
                Log.e(TAG, "[error] no sdk.SDKInterface found!");
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    public void attachBaseContext(Context context) {
    }

    public void initApp(Application application) {
    }

    public void login(Activity activity) {
    }

    public void bindLoginType(String loginType) {
    }

    /**
     * By default quit-login and exit both report false, while isSwitchOrLinkValid reports true; a
     * subclass changes these answers by overriding.
     */
    public boolean isQuitLoginValid() {
        return false;
    }

    public boolean isExitValid() {
        return false;
    }

    public void  callThirdPartyCharge(Activity activity) {
    }

    public void queryChannelCash() {
    }

    public void startIdCertification() {
    }

    public void pay(Activity activity, String pid, String pInfo) {
    }

    public void thirdPartyPay(Activity activity, JSONObject params) {
    }

    public void showPrivacy(Bundle bundle, Activity activity, HgameInterface hgameInterface) {
    }

    public void showFaq(Activity activity, Bundle bundle) {
    }

    public void showConversation(Activity activity, Bundle bundle) {
    }

    public void showTerms(Activity activity) {
    }

    public boolean isSwitchOrLinkValid() {
        return true;
    }

    public void switchOrLink(Activity activity) {
    }

    public void querySku(String[] skus) {
    }

    public void onConsumeGoods(String[] goods, String[] pointsGoods) {
    }

    public void setConversationExtraInfo(Bundle bundle) {
    }

    public void shareToFriend(Bundle bundle) {
    }

    public void shareToWechat(Bundle bundle) {
    }

    public void shareToQQ(Bundle bundle) {
    }

    public void setLilithSDKInfo(Bundle bundle) {
    }

    public boolean getSdkDebugSwitch() {
        return false;
    }

    /**
     * Returns -1 unless a subclass overrides it with its own score.
     */
    public int getDeviceScore() {
        return -1;
    }

    public void reportRevenue(String orderNo, String productName, String currencyType, double revenue, String... extra) {
    }

    public void report(String eventName, String parameterKey, String... parameterValues) {
    }

    public void reportOnCreate() {
    }

    public void reportToLilithImmediate(String eventName, String... parameterValues) {
    }

    public void reportMsgToAliCloud(String msg) {
    }

    public void genShareQRCode(Bundle bundle) {
    }

    public void onApplicationTerminate() {
    }

    /**
     * Returns at once; the work runs on a newly started thread, so each call starts another
     * thread, and the result arrives only through the native callback tagged "getDeviceInfo".
     */
    public void getDeviceInfo() {
        new Thread(new Runnable()
        {
            public void run()
            {
                JSONObject deviceInfo = new JSONObject();
                // These static fields of Platform and NotchScreenHandler are read once, as they
                // stand when the thread runs; nothing here waits for them to be filled in.
                String packageName = Platform.mPackageName;
                String channelName = Platform.mChannelName;
                String regionDir = Platform.mRegionDir;
                boolean isNotchScreen = NotchScreenHandler.isNotchScreen;
                boolean isSystemNotchAreaShowing = NotchScreenHandler.isSystemNotchAreaShowing;
                boolean isNotchSettingsOn_HW = NotchScreenHandler.isNotchSettingsOn_HW;
                // notchSize needs at least two entries: index 0 is taken as the width and index 1
                // as the height, so {80, 120} gives notch_size_width 80 and notch_size_height 120.
                int notchWidth = NotchScreenHandler.notchSize[0];
                int notchHeight = NotchScreenHandler.notchSize[1];
                String notchInfoStr = NotchScreenHandler.notchInfoStr;
                int androidBottomGestureBounds = NotchScreenHandler.androidBottomGestureBounds;
                // The chat notch is set up only when both flags are true; if either is false it is
                // skipped, but both flags are still reported in the JSON below.
                if ((isNotchScreen) && (isSystemNotchAreaShowing)) {
                    Platform.getInstance().initLilithChatNotch(notchWidth, notchHeight);
                }
                // A JSONException here stops only the remaining puts of this group; the device
                // block below still runs.
                try
                {
                    deviceInfo.put("package_name", packageName);
                    deviceInfo.put("channel_name", channelName);
                    deviceInfo.put("region_name", regionDir);
                    deviceInfo.put("is_notch_screen", isNotchScreen);
                    deviceInfo.put("is_notch_screen_showing", isSystemNotchAreaShowing);
                    deviceInfo.put("isNotchSettingsOn_HW", isNotchSettingsOn_HW);
                    deviceInfo.put("notch_size_width", notchWidth);
                    deviceInfo.put("notch_size_height", notchHeight);
                    deviceInfo.put("notch_info_str", notchInfoStr);
                    deviceInfo.put("androidBottomGestureBounds", androidBottomGestureBounds);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // All six HDeviceUtils getters run before any put. If any one throws, none of the
                // device fields is added, while the screen fields above are kept.
                try
                {
                    long totalMemorySize = HDeviceUtils.getTotalMemorySize();
                    String androidId = HDeviceUtils.getAndroidId();
                    String cpuModel = HDeviceUtils.getCPUModel();
                    String deviceModel = HDeviceUtils.getDeviceModel();
                    String osVersion = HDeviceUtils.getOSVersion();
                    String channelID = HDeviceUtils.getChannelID();
                    try
                    {
                        deviceInfo.put("android_id", androidId);
                        deviceInfo.put("total_memory_size", totalMemorySize);
                        deviceInfo.put("cpu_model", cpuModel);
                        deviceInfo.put("device_model", deviceModel);
                        deviceInfo.put("os_version", osVersion);
                        deviceInfo.put("channel_id", channelID);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Sent even when some fields failed, so the receiver may get a partial object, or
                // just {} if every put was skipped.
                JavaInterface.nativeMsgCallback("getDeviceInfo", deviceInfo.toString());
            }
        }).start();
    }

    /**
     * The lifecycle hooks only log by default; a subclass overrides them to react to the Activity
     * events.
     */
    public void onCreate(Bundle bundle) {
        Log.d(TAG, "sdk onCreate");
    }

    public void onDestroy() {
        Log.d(TAG, "sdk onDestroy");
    }

    public void onResume() {
        Log.d(TAG, "sdk onResume");
    }

    public void onPause() {
        Log.d(TAG, "sdk onPause");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "sdk onNewIntent");
    }

    public void onRestart() {
        Log.d(TAG, "sdk onRestart");
    }

    public void onStop() {
        Log.d(TAG, "sdk onStop");
    }

    public void onStart() {
        Log.d(TAG, "sdk onStart");
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "sdk onKeyUp");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "sdk onActivityResult");
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "sdk onRequestPermissionResult");
    }

    /**
     * Both helpers read through the Platform singleton, so they return whatever Activity or
     * Application it holds at the time of the call.
     */
    protected Activity getActivity() {
        return Platform.getInstance().getActivity();
    }

    protected Application getApplication() {
        return Platform.getInstance().getApplication();
    }
}
