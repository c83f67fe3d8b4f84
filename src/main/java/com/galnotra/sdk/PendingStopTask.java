/*
 * Forwards the game activity's stop, with its kept Bundle, to the service's onStop when the task
 * runs with a service set.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's stop, for the service.
 */
public class PendingStopTask extends PendingServiceTask {
    public PendingStopTask(LilithSDK sdk, Bundle extra) {
        super(sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.onStop(extra);
    }
}
