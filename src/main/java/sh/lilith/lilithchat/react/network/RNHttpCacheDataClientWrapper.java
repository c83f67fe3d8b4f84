/*
 * A native module JS knows as LLCHttpCacheDataClient; it holds its React context and declares no
 * methods for JS.
 */
package sh.lilith.lilithchat.react.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNHttpCacheDataClientWrapper extends ReactContextBaseJavaModule {
    public RNHttpCacheDataClientWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCHttpCacheDataClient";
    }
}
