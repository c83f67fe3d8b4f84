package com.galnotra.sdk;

/**
 * Run when the process ends: releases the main process's parts of the SDK.
 */
public class ShutdownHookTask extends Thread {
    private final LilithSDK sdk;

    public ShutdownHookTask(LilithSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.releaseMainProcess();
    }
}
