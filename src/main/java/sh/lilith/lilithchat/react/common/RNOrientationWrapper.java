/*
 * Returns the orientation values held by the RNOrientationManager singleton, which
 * ChatReactPackage initialises before creating this module, and a fixed set of safe-area insets.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

public class RNOrientationWrapper extends ReactContextBaseJavaModule {

    public RNOrientationWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * orientation and actualOrientation resolve with the manager's fields as they stand at call
     * time.
     */
    @ReactMethod
    public void orientation(Promise promise) {
        promise.resolve(RNOrientationManager.getInstance().orientation);
    }

    @ReactMethod
    public void actualOrientation(Promise promise) {
        promise.resolve(RNOrientationManager.getInstance().actualOrientation);
    }

    /**
     * Reports four zero insets whenever an array is created. If no array could be created, the
     * promise resolves with null.
     */
    @ReactMethod
    public void safeAreaInsets(Promise promise) {
        WritableArray array = RNBridgeMapFactory.createArray();
        if (array != null) {
            array.pushInt(0);
            array.pushInt(0);
            array.pushInt(0);
            array.pushInt(0);
        }
        promise.resolve(array);
    }

    @Override
    public String getName() {
        return "LLCOrientation";
    }
}
