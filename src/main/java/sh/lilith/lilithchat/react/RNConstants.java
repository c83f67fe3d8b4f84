/*
 * Registers an empty native module that JS reaches as LLCConstants; it declares no constants or
 * methods beyond its name.
 */
package sh.lilith.lilithchat.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNConstants extends ReactContextBaseJavaModule {
    public RNConstants(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCConstants";
    }
}
