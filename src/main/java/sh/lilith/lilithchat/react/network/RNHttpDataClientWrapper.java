/*
 * Registers the module name LLCHttpDataClient with JS over its React context; no methods are
 * declared on it.
 */
package sh.lilith.lilithchat.react.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNHttpDataClientWrapper extends ReactContextBaseJavaModule {
    public RNHttpDataClientWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCHttpDataClient";
    }
}
