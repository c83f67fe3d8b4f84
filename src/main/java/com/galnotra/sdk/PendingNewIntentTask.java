package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's new intent, for the service.
 */
public class PendingNewIntentTask extends PendingServiceTask {
    public PendingNewIntentTask(LilithSDK sdk, Bundle extra) {
        super(sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.onNewIntent(extra);
    }
}
