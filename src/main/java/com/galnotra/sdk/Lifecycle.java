package com.galnotra.sdk;

/**
 * A part of the SDK that is created and destroyed with it.
 */
public interface Lifecycle {
    void onCreate();

    void onDestroy();
}
