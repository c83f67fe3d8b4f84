/* Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its context. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactContext;
    }

    /** Values JS reads once when the module loads; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void invalidate() {
    }
}
