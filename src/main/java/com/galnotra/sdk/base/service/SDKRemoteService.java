package com.galnotra.sdk.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.RemoteSdkService;

/**
 * The SDK's own service: it makes sure the SDK's modules are up and hands out the RemoteSdkService binder.
 */
public class SDKRemoteService extends Service {
    private RemoteSdkService binder;

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleManager.getInstance().init(this);
        binder = new RemoteSdkService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
