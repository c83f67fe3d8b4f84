package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A diagnose URL, kept until the SDK's service is connected.
 */
public class PendingDiagnoseTask implements Runnable {
    private final LilithSDK sdk;
    private final Bundle extra;

    public PendingDiagnoseTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                service.addDiagnoseUrl(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
