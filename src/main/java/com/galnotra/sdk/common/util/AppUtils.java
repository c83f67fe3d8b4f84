/*
 * Reads app settings from the manifest meta-data and finds the current process name. The SDK's
 * init config wins over the meta-data when ActionRegistry.Config.useOverridedConfig is set.
 * getConfigValue falls back from the config to the meta-data to the caller's default, and the only
 * conversion it makes is to String.
 */
package com.galnotra.sdk.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.LilithSDK;

/**
 * App settings (manifest meta-data, overridable by the init config) and process facts.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Never returns null: missing meta-data or a missing package gives an empty Bundle, so
            // callers can read keys directly.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The value of a setting: the init config's when overriding is on and it holds the key, else the meta-data's.
     */
    public static <T> T getConfigValue(Context context, String key, Class<T> type, T defaultValue) {
        Object value = null;
        if (ActionRegistry.Config.useOverridedConfig) {
            value = LilithSDK.getInstance().getInitConfig().get(key);
        }
        // The meta-data is read only if the config gave nothing. A null context skips it and leads
        // to the default.
        if (value == null && context != null) {
            value = getMetaData(context).get(key);
        }
        if (value == null) {
            return defaultValue;
        }
        // A value of the wrong type gives the default, except for String, which takes any value's
        // text. For example, meta-data 42 read as String gives "42", but read as Boolean it gives
        // the default.
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        return type == String.class ? type.cast(String.valueOf(value)) : defaultValue;
    }

    public static String getConfigValue(Context context, String key, String defaultValue) {
        return getConfigValue(context, key, String.class, defaultValue);
    }

    public static String getRunningProcessName(Context context) {
        // From Android 9 the platform gives the name directly. Earlier versions search the running
        // processes for this pid and return null when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
