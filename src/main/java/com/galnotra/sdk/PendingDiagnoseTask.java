/*
 * Carries a diagnose URL as a Bundle. Its call step hands that Bundle to the service's
 * addDiagnoseUrl.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A diagnose URL, for the service.
 */
public class PendingDiagnoseTask extends PendingServiceTask {
    public PendingDiagnoseTask(LilithSDK sdk, Bundle extra) {
        super(sdk, extra);
    }

    @Override
    void call(RemoteSdkService service) throws RemoteException {
        service.addDiagnoseUrl(extra);
    }
}
