package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's stop, kept until the SDK's service is connected.
 */
public class PendingStopTask implements Runnable {
    private final LilithSDK sdk;
    private final Bundle extra;

    public PendingStopTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                service.onStop(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
