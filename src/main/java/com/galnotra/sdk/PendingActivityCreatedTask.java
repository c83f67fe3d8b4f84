package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's creation, kept until the SDK's service is connected.
 */
public class PendingActivityCreatedTask implements Runnable {
    private final LilithSDK sdk;
    private final Bundle extra;

    public PendingActivityCreatedTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                service.onActivityCreated(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
