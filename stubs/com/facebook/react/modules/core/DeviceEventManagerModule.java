/* Stand-in for React Native's DeviceEventManagerModule: its RCTDeviceEventEmitter sends events to JS. */
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
