package com.galnotra.sdk;

import android.content.Context;

/**
 * The second half of a restart: sets the main process up again.
 */
public class DelayedReinitTask implements Runnable {
    private final LilithSDK sdk;

    public DelayedReinitTask(LilithSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        Context context = sdk.getContext();
        if (context != null) {
            sdk.initMainProcess(context);
        }
    }
}
