package com.galnotra.sdk;

import android.app.Activity;

/**
 * Run off the main thread when the game's activity resumes: purchases left unhandled are looked up again.
 */
public class ResumeTask extends Thread {
    private final LilithSDK sdk;
    private final Activity activity;

    public ResumeTask(LilithSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null) {
            sdk.refreshUnHandledPurchase();
        }
    }
}
