/*
 * Bridge module named LLCExceptionManager and kept on its React context; it declares no methods of
 * its own for JS to call.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNExceptionManagerWrapper extends ReactContextBaseJavaModule {
    public RNExceptionManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCExceptionManager";
    }
}
