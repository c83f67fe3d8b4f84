package com.galnotra.sdk.base.observer;

import com.galnotra.sdk.SDKObserver;

/**
 * Observer for games without the SDK's screens: it also gets the answer of the protocol screen (event 35).
 */
public abstract class UILessSDKObserver extends SDKObserver {

    @Override
    public void update(Object message) {
        super.update(message);
        if (message instanceof Object[] && ((Object[]) message).length > 1
                && Integer.valueOf(35).equals(((Object[]) message)[0])) {
            userDoInProtocolView((Boolean) ((Object[]) message)[1]);
        }
    }

    public void userDoInProtocolView(boolean agree) {
    }
}
