/* Stand-in for React Native's Promise: a module method's answer to JS, kept for a run to wait for. */
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Promise {
    private final CountDownLatch mDone = new CountDownLatch(1);
    private volatile Object mValue;
    private volatile String mError;

    public void resolve(Object value) {
        mValue = value;
        mDone.countDown();
    }

    public void reject(String code, String message) {
        mError = code + ": " + message;
        mDone.countDown();
    }

    /** Waits up to the time given; the resolved value, or IllegalStateException when rejected or still open. */
    public Object get(long millis) throws InterruptedException {
        if (!mDone.await(millis, TimeUnit.MILLISECONDS) || mError != null) {
            throw new IllegalStateException(mError == null ? "not settled" : mError);
        }
        return mValue;
    }
}
