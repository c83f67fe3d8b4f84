package sh.lilith.lilithchat.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;

import sh.lilith.lilithchat.react.ChatReactPackage;
import sh.lilith.lilithchat.react.common.RNOrientationManager;
import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * The chat's open API for the game: the chat's React host with ChatReactPackage, and the activity's
 * life cycle for it. Back goes to what the chat shows, else to the game's listener.
 */
public class LilithChat {

    public interface LilithChatNativeEventListener {
        /** The chat did not take a back press; the game handles it as its own. */
        void onDefaultBackEventShouldBeHandled();
    }

    private static Activity sActivity;
    private static ReactInstanceManager sReactInstanceManager;
    private static LilithChatNativeEventListener sListener;

    /** Finds out, in the background, whether the primary CDN host can be reached. */
    public static void checkNetwork() {
        Thread thread = new Thread(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("imv2-gl.example", 80), 3000);
                SdkConfig.getInstance().primaryCdnAvailable = true;
            } catch (IOException e) {
                SdkConfig.getInstance().primaryCdnAvailable = false;
            }
        }, "llc-check-network");
        thread.setDaemon(true);
        thread.start();
    }

    public static void init(Activity activity) {
        sActivity = activity;
        sReactInstanceManager = new ReactInstanceManager(activity.getApplicationContext(),
                Collections.<ReactPackage>singletonList(new ChatReactPackage()));
    }

    /** Builds the chat's React context (its modules) as the activity is created. */
    public static void onCreate(Bundle savedInstanceState) {
        if (sReactInstanceManager != null) {
            sReactInstanceManager.createReactContext();
        }
    }

    public static void preInit(Activity activity, int viewVersion) {
        SdkConfig.setViewVersion(viewVersion);
    }

    public static void setLilithChatNativeEventListener(LilithChatNativeEventListener listener) {
        sListener = listener;
    }

    public static ReactInstanceManager getReactInstanceManager() {
        return sReactInstanceManager;
    }

    public static void onResume() {
        if (sReactInstanceManager != null) {
            sReactInstanceManager.onHostResume(sActivity);
        }
    }

    public static void onPause() {
        if (sReactInstanceManager != null) {
            sReactInstanceManager.onHostPause();
        }
    }

    public static void onDestroy() {
        if (sReactInstanceManager != null) {
            sReactInstanceManager.onHostDestroy();
        }
    }

    // No part of the chat here waits for these: no screen of its own, no permission, no result.
    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void attachBaseContext(Context base) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        RNOrientationManager.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onBackPressed() {
        if (sReactInstanceManager != null && sReactInstanceManager.onBackPressed()) {
            return;
        }
        if (sListener != null) {
            sListener.onDefaultBackEventShouldBeHandled();
        }
    }
}
