package com.galnotra.sdk;

/**
 * Logs an uncaught exception to the SDK's service, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final LilithSDK sdk;

    public CrashHandler(LilithSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        sdk.log(t, e);
        if (sdk.defaultExceptionHandler != null) {
            sdk.defaultExceptionHandler.uncaughtException(t, e);
        }
    }
}
