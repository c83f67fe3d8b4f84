package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's intent that IntentBundleThread could not hand over, kept until the service is connected.
 */
public class PendingIntentTask implements Runnable {
    private final IntentBundleThread thread;
    private final Bundle extra;

    public PendingIntentTask(IntentBundleThread thread, Bundle extra) {
        this.thread = thread;
        this.extra = extra;
    }

    @Override
    public void run() {
        RemoteSdkService service = thread.sdk.getRemoteService();
        if (service != null) {
            try {
                service.handleIntent(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
