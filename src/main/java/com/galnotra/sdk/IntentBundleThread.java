/*
 * Hands the launching activity's intent to the SDK's remote service on a separate thread, inside a
 * Bundle under the key "intent". With no service yet, the bundle is queued as a PendingIntentTask
 * in the SDK's pendingTasks.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

class IntentBundleThread extends Thread {

    final LilithSDK sdk;

    final Activity activity;

    IntentBundleThread(LilithSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Bundle bundle = new Bundle();
        // With a null activity the bundle is still sent, but empty.
        if (this.activity != null) {
            bundle.putParcelable("intent", this.activity.getIntent());
        }

        IRemoteSdkService service = this.sdk.getRemoteService();
        if (service != null) {
            try {
                service.handleIntent(bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // no service connected yet: queue the bundle for later delivery
            this.sdk.pendingTasks.offer(new PendingIntentTask(this, bundle));
        }

    }
}
