package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's start, kept until the SDK's service is connected.
 */
public class PendingStartTask implements Runnable {
    private final LilithSDK sdk;
    private final Bundle extra;

    public PendingStartTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                service.onStart(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
