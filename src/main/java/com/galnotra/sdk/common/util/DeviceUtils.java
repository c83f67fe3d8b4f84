/*
 * Reads the Android ID and keeps a lasting flag in private shared preferences that marks the
 * device as odd. Once set, nothing here clears the flag.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            // A null context gives null instead of throwing.
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Marks this device as odd (the server's error 161), so later requests say so.
     */
    public static void setStatusToOddDevice(Context context) {
        // apply writes asynchronously. isOddDevice reads the same file and key, with false as the
        // default.
        context.getSharedPreferences("lilith_sdk_device", Context.MODE_PRIVATE).edit()
                .putBoolean("odd_device", true).apply();
    }

    public static boolean isOddDevice(Context context) {
        return context.getSharedPreferences("lilith_sdk_device", Context.MODE_PRIVATE).getBoolean("odd_device", false);
    }
}
