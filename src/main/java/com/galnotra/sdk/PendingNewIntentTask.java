package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's new intent, kept until the SDK's service is connected.
 */
public class PendingNewIntentTask implements Runnable {
    private final LilithSDK sdk;
    private final Bundle extra;

    public PendingNewIntentTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                service.onNewIntent(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
