package com.galnotra.sdk;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Gets the answer of a request the remote service made.
 */
public interface RemoteResultCallback {
    void onResult(boolean success, int code, Bundle result) throws RemoteException;
}
