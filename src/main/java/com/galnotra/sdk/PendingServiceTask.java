/*
 * Wraps one remote-service call as a Runnable: run() passes the SDK's current service to the
 * subclass's call(), skips the call when no service is set, and prints any RemoteException instead
 * of throwing it.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A call to the SDK's service, kept until the service is connected.
 */
abstract class PendingServiceTask implements Runnable {
    final LilithSDK sdk;
    final Bundle extra;

    PendingServiceTask(LilithSDK sdk, Bundle extra) {
        this.sdk = sdk;
        this.extra = extra;
    }

    abstract void call(RemoteSdkService service) throws RemoteException;

    @Override
    public void run() {
        // The service is read when the task runs, not when it is built, so a task kept before the
        // connection uses the service set later.
        RemoteSdkService service = sdk.getRemoteService();
        if (service != null) {
            try {
                call(service);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
