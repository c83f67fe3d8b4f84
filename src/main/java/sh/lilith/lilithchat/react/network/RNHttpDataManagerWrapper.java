/*
 * Module named LLCHttpDataManager for the bridge; beyond its name and React context the class
 * declares nothing JS can call.
 */
package sh.lilith.lilithchat.react.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNHttpDataManagerWrapper extends ReactContextBaseJavaModule {
    public RNHttpDataManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCHttpDataManager";
    }
}
