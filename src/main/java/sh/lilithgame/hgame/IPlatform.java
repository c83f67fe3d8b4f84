/*
 * Holds the game's process-wide Java state for the native side: static strings describing the
 * build, one lazily created Platform reached through getInstance, and the Application and Activity
 * that initApp and initActivity store. Platform supplies every abstract login, pay, report, share
 * and support call, while this base only logs most lifecycle hooks. Calls that need the activity
 * check mActivity for null, since onDestroy clears it and it stays null until initActivity runs
 * again. exitGame and releadGame end the whole process, so nothing the caller does after them
 * runs.
 */
package sh.lilithgame.hgame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONObject;

import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.HgameInterface;

/**
 * The Java side that the native game calls through getInstance(): the channel read from the
 * manifest, the activity and application of the game, and the calls that a platform serves.
 */
public abstract class IPlatform {
    private static final String TAG = "IPlatform";
    /**
     * Created on the first getInstance and kept for the life of the process; releadGame ends the
     * process, so a new start builds a new one.
     */
    private static Platform sInstance;

    /**
     * These are static and public, so every class reads and writes the same values; none is set in
     * this class, so each stays null until assigned.
     */
    public static String mWebAppMode;
    public static String mRegionDir;
    public static String mPlatformName;
    public static String mChannelName;
    public static String mFlavorChannel;
    public static String mFlavorSDKName;
    public static String mObbMode;
    public static String mRevMode;
    public static String mVersionName;
    public static String mPackageName;
    public static Bundle savedInstanceState;

    protected Activity mActivity;
    protected Application mApplication;

    /**
     * Synchronized so that two threads making the first call still get one Platform; the return
     * type is Platform, so callers can also reach members that only Platform declares.
     */
    public static synchronized Platform getInstance() {
        if (sInstance == null) {
            sInstance = new Platform();
        }
        return sInstance;
    }

    public void initApp(Application app) {
        mApplication = app;
    }

    public void initActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mApplication;
    }

    /** Leaves the game: finishes the activity, then ends the process. */
    public void exitGame() {
        Log.d(TAG, "exitGame");
        // exitGame may run after onDestroy, when no activity is held; the process is ended either
        // way.
        if (mActivity != null) {
            mActivity.finish();
        }
        releadGame();
    }

    /** The native game runs once per process: ending the process makes the next start load it anew. */
    public void releadGame() {
        Log.d(TAG, "releadGame");
        // Ends the current process, including the loaded native game, so no code after this call
        // in the caller runs.
        Process.killProcess(Process.myPid());
    }

    public void initLilithChatNotch(int notchWidth, int notchHeight) {
        // Only logs the size it is given; nothing is stored.
        Log.d(TAG, "initLilithChatNotch " + notchWidth + "x" + notchHeight);
    }

    /**
     * Each abstract call below is served by Platform, the only class getInstance creates.
     */
    public abstract void login();

    public abstract void showPrivacy(Bundle data, Activity activity, HgameInterface gameInterface);

    public abstract void pay(String productId, String extSerial);

    public abstract void thirdPartyPay(JSONObject jO);

    public abstract void callThirdPartyCharge();

    public abstract void showFaq(Bundle b);

    public abstract void showConversation(Bundle b);

    public abstract void showTerms();

    public abstract void switchOrLink();

    public abstract void getDeviceInfo();

    public abstract void reportRevenue(String tx_id, String tx_type, String currency, double revenue, String... reserved);

    public abstract void report(String eventName, String eventValue, String... reserved);

    public abstract void reportToLilithImmediate(String eventName, String... reserved);

    public abstract void setConversationExtraInfo(Bundle bundle);

    public abstract void querySku(String[] product_ids);

    public abstract void onConsumeGoods(String[] serials, String[] token);

    public abstract void queryChannelCash();

    public abstract void shareToFriend(Bundle shareBundle);

    public abstract void shareToWechat(Bundle shareBundle);

    public abstract void shareToQQ(Bundle shareBundle);

    public abstract void genShareQRCode(Bundle shareBundle);

    public abstract void setLilithSDKInfo(Bundle info);

    public abstract boolean getSdkDebugSwitch();

    public abstract void bindLoginType(String type);

    public abstract void onApplicationTerminate();

    public abstract void startIdCertification();

    public abstract void reportMsgToAliCloud(String msg);

    public abstract int getDeviceScore();

    /**
     * The base lifecycle hooks below only log; Platform can override them to do work.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
    }

    public void reportOnCreate() {
        Log.d(TAG, "reportOnCreate");
    }

    /** The activity is gone: calls made after this get no activity. */
    public void onDestroy() {
        mActivity = null;
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    /** The activity's intent becomes the new one, so the SDK reads what the game was started with last. */
    public void onNewIntent(Intent intent) {
        // With no activity held, the new intent is dropped rather than stored.
        if (mActivity != null) {
            mActivity.setIntent(intent);
        }
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp " + keyCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
