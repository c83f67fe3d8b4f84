package sh.lilith.lilithchat.react.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Makes the bridge's maps and arrays; null when the bridge can't (its native part not loaded).
 */
public final class RNBridgeMapFactory {

    private RNBridgeMapFactory() {
    }

    public static WritableMap createMap() {
        try {
            return Arguments.createMap();
        } catch (LinkageError e) {
            return null;
        }
    }

    public static WritableArray createArray() {
        try {
            return Arguments.createArray();
        } catch (LinkageError e) {
            return null;
        }
    }
}
