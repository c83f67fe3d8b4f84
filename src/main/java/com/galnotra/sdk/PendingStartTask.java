/*
 * Forwards the game activity's start, with its kept Bundle, to the service's onStart when the task
 * runs with a service set.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's start, for the service.
 */
public class PendingStartTask extends PendingServiceTask {
    public PendingStartTask(LilithSDK sdk, Bundle extra) {
        super(sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.onStart(extra);
    }
}
