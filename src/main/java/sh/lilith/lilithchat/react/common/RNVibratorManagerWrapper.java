/*
 * JS gets a module named LLCVibratorManager from this class, which keeps its React context and
 * declares no bridge methods.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNVibratorManagerWrapper extends ReactContextBaseJavaModule {
    public RNVibratorManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCVibratorManager";
    }
}
