/*
 * Carries the game activity's creation extras. Its call step forwards the stored Bundle to the
 * service's onActivityCreated.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's creation, for the service.
 */
public class PendingActivityCreatedTask extends PendingServiceTask {
    public PendingActivityCreatedTask(LilithSDK sdk, Bundle extra) {
        super(sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.onActivityCreated(extra);
    }
}
