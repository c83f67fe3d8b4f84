package com.galnotra.sdk.base.jni;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The Java side native code reaches the SDK through: one instance, knowing the game's current activity.
 */
public class JniBridge {
    private static JniBridge sInstance;
    private WeakReference<Activity> activityRef;

    public static void setInstance(JniBridge instance) {
        sInstance = instance;
    }

    /**
     * Throws NullPointerException before an instance is set.
     */
    public static void onActivityCreated(Activity activity) {
        sInstance.activityRef = new WeakReference<>(activity);
    }
}
