/*
 * Links LilithSDK to the service's binder. On connect it stores the in-process RemoteSdkService in
 * the SDK and flushes the calls kept meanwhile; on disconnect it clears that reference.
 */
package com.galnotra.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection of LilithSDK to SDKRemoteService: once connected, the calls kept meanwhile are delivered.
 */
public class RemoteServiceConnection implements ServiceConnection {
    private final LilithSDK sdk;

    public RemoteServiceConnection(LilithSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            // queryLocalInterface finds the object only when the binder lives in this process;
            // otherwise it returns null and the field is set to null.
            sdk.remoteService = (RemoteSdkService) service.queryLocalInterface(IRemoteSdkService.DESCRIPTOR);
            sdk.flushPendingCalls();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        sdk.remoteService = null;
    }
}
