package sh.lilith.lilithchat.react.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import sh.lilith.lilithchat.lib.log.LogUtil;

/**
 * Makes the bridge's maps and arrays; null when the bridge can't make them (its native part missing).
 */
public final class RNBridgeMapFactory {

    private RNBridgeMapFactory() {
    }

    public static WritableMap createMap() {
        try {
            return Arguments.createMap();
        } catch (Throwable t) {
            LogUtil.info("createMap failed: %s", t);
            return null;
        }
    }

    public static WritableArray createArray() {
        try {
            return Arguments.createArray();
        } catch (Throwable t) {
            LogUtil.info("createArray failed: %s", t);
            return null;
        }
    }
}
