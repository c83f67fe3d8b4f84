package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The game activity's intent that IntentBundleThread could not hand over.
 */
public class PendingIntentTask extends PendingServiceTask {
    public PendingIntentTask(IntentBundleThread thread, Bundle extra) {
        super(thread.sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.handleIntent(extra);
    }
}
